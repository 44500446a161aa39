/*
 * Stand-in for the AIR runtime's extension API: an extension context. Its status events reach
 * the application (here the host that plays the application's part) on the main thread.
 */
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext
{
    /** The application's side of the context, where AIR delivers status events */
    public interface StatusEventListener
    {
        void onStatusEvent(String code, String level);
    }

    private StatusEventListener mListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity()
    {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void setStatusEventListener(StatusEventListener listener)
    {
        mListener = listener;
    }

    public void dispatchStatusEventAsync(String code, String level)
    {
        new Handler( Looper.getMainLooper() ).post( () ->
        {
            if (mListener != null)
            {
                mListener.onStatusEvent( code, level );
            }
        } );
    }
}

/*
 * Stand-in for the AIR runtime's activity wrapper: it holds the AIR activity and hands the
 * activity's results on to the listeners that extensions register.
 */
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AndroidActivityWrapper
{
    public interface ActivityResultCallback
    {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    private static AndroidActivityWrapper sWrapper;

    private final Activity mActivity;
    private final List<ActivityResultCallback> mListeners = new CopyOnWriteArrayList<>();

    private AndroidActivityWrapper(Activity activity)
    {
        mActivity = activity;
    }

    /** Called by the AIR activity when it is created. */
    public static AndroidActivityWrapper CreateAndroidActivityWrapper(Activity activity)
    {
        sWrapper = new AndroidActivityWrapper( activity );
        return sWrapper;
    }

    public static AndroidActivityWrapper GetAndroidActivityWrapper()
    {
        return sWrapper;
    }

    public Activity getActivity()
    {
        return mActivity;
    }

    public void addActivityResultListener(ActivityResultCallback listener)
    {
        if (!mListeners.contains( listener ))
        {
            mListeners.add( listener );
        }
    }

    public void removeActivityResultListener(ActivityResultCallback listener)
    {
        mListeners.remove( listener );
    }

    /** Called by the AIR activity with each result it receives. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        for (ActivityResultCallback listener : mListeners)
        {
            listener.onActivityResult( requestCode, resultCode, intent );
        }
    }
}

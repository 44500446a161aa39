package com.elsarix.core.utils;

import android.app.Activity;
import android.content.Intent;

import com.elsarix.core.ActivityStateListener;

/**
 * An extension context that sends events to the application and starts activities whose
 * results reach the registered listeners.
 */
public interface IActivityResultExtensionContext
{
    Activity getActivity();

    void dispatchEvent(String code, String data);

    void startActivityForResult(Intent intent, int requestCode);

    void registerActivityStateListener(ActivityStateListener listener);

    void unregisterActivityStateListener(ActivityStateListener listener);
}

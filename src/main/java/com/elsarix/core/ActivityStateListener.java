package com.elsarix.core;

import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;

/**
 * Receives the results of activities started through the extension context. Registered with
 * the AIR activity wrapper, which hands on every activity result of the AIR activity.
 */
public abstract class ActivityStateListener
        implements AndroidActivityWrapper.ActivityResultCallback
{
    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}

package com.elsarix.extension.gameservices.utils;

import android.util.Log;

public class Errors
{
    public static final String TAG = "GameServices";

    public static void handleException(Throwable e)
    {
        handleException( null, e );
    }

    /**
     * Reports the exception in the log under the tag given, or the extension's own.
     */
    public static void handleException(String tag, Throwable e)
    {
        Log.e( tag == null ? TAG : tag, String.valueOf( e ), e );
    }
}

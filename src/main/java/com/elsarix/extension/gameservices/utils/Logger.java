package com.elsarix.extension.gameservices.utils;

import android.util.Log;

public class Logger
{
    /**
     * Logs a debug message, formatted as String.format does.
     */
    public static void d(String tag, String message, Object... args)
    {
        Log.d( tag, args.length == 0 ? message : String.format( message, args ) );
    }
}

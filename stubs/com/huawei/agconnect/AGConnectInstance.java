/*
 * Stand-in for Huawei Mobile Services (stubs/): AppGallery Connect, initialised from the app's
 * agconnect-services.json when the app ships one. Nothing here reads the options.
 */
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance
{
    public static void initialize(Context context, AGConnectOptionsBuilder builder)
    {
    }
}

/*
 * Stand-in for Huawei Mobile Services (stubs/): the context HMS loads its resources from.
 */
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil
{
    public static void setmContext(Context context)
    {
    }
}

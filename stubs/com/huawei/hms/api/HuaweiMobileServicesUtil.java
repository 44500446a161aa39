/*
 * Stand-in for Huawei Mobile Services (stubs/): the application HMS Core serves.
 */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil
{
    public static void setApplication(Application application)
    {
    }
}

/*
 * Stand-in for Huawei Mobile Services (stubs/): gives the game initialisation client.
 */
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps
{
    public static JosAppsClient getJosAppsClient(Activity activity)
    {
        return new JosAppsClient();
    }
}

/*
 * Stand-in for Huawei Mobile Services (stubs/): initialises the game with HMS Core, which fails when
 * HMS Core is missing, and keeps its anti-addiction callback.
 */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.HmsStandIn;

public class JosAppsClient
{
    public Task<Void> init(AppParams params)
    {
        return HmsStandIn.answer( false, () ->
        {
            HmsStandIn.antiAddictionCallback = params.getAntiAddictionCallback();
            return null;
        } );
    }
}

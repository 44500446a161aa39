/*
 * Stand-in for Huawei Mobile Services (stubs/): the parameters the game is initialised with.
 */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams
{
    private final AntiAddictionCallback mCallback;

    public AppParams(AccountAuthParams params, AntiAddictionCallback callback)
    {
        mCallback = callback;
    }

    public AntiAddictionCallback getAntiAddictionCallback()
    {
        return mCallback;
    }
}

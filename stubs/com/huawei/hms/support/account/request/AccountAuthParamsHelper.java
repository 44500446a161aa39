/*
 * Stand-in for Huawei Mobile Services (stubs/): builds sign-in parameters from a default.
 */
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper
{
    private final AccountAuthParams mParams;

    public AccountAuthParamsHelper(AccountAuthParams params)
    {
        mParams = params;
    }

    public AccountAuthParams createParams()
    {
        return mParams;
    }
}

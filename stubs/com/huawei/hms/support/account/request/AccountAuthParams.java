/*
 * Stand-in for Huawei Mobile Services (stubs/): what a sign-in asks for. The stand-in asks for
 * nothing more than the game's default.
 */
package com.huawei.hms.support.account.request;

public class AccountAuthParams
{
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}

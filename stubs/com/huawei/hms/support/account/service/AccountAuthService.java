/*
 * Stand-in for Huawei Mobile Services (stubs/): the account service. The sign-in screen's intent is
 * answered by the host, which plays the person choosing an account (HmsStandIn.chooseAccount).
 */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.HmsStandIn;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService
{
    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";

    public Intent getSignInIntent()
    {
        return new Intent( SIGN_IN_ACTION );
    }

    /** Signs in the remembered account, if any. */
    public Task<AuthAccount> silentSignIn()
    {
        return HmsStandIn.answer( true, () -> HmsStandIn.signedIn );
    }

    public Task<Void> signOut()
    {
        return HmsStandIn.answer( false, () ->
        {
            HmsStandIn.signedIn = null;
            return null;
        } );
    }
}

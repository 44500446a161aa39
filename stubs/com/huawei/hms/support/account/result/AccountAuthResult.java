/*
 * Stand-in for Huawei Mobile Services (stubs/): the sign-in screen's result, carried as JSON in its
 * result data.
 */
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult
{
    private Status mStatus;
    private AuthAccount mAccount;

    public AccountAuthResult()
    {
    }

    public AccountAuthResult(Status status, AuthAccount account)
    {
        mStatus = status;
        mAccount = account;
    }

    public AccountAuthResult fromJson(String json) throws JSONException
    {
        JSONObject o = new JSONObject( json );
        JSONObject status = o.getJSONObject( "status" );
        mStatus = new Status( status.getInt( "statusCode" ), status.optString( "statusMessage", null ) );
        JSONObject account = o.optJSONObject( "account" );
        mAccount = account == null ? null : AuthAccount.fromJsonObject( account );
        return this;
    }

    public String toJson() throws JSONException
    {
        JSONObject status = new JSONObject().put( "statusCode", mStatus.getStatusCode() ).putOpt( "statusMessage", mStatus.getStatusMessage() );
        return new JSONObject().put( "status", status ).putOpt( "account", mAccount == null ? null : mAccount.toJsonObject() ).toString();
    }

    public Status getStatus()
    {
        return mStatus;
    }

    public AuthAccount getAccount()
    {
        return mAccount;
    }
}

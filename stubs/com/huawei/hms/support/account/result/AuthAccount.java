/*
 * Stand-in for Huawei Mobile Services (stubs/): a HUAWEI ID account.
 */
package com.huawei.hms.support.account.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only open ID, name and avatar URI; the HMS account also has union ID, email and tokens.
 */
public class AuthAccount
{
    private final String mOpenId;
    private final String mDisplayName;
    private final String mAvatarUri;

    public AuthAccount(String openId, String displayName, String avatarUri)
    {
        mOpenId = openId;
        mDisplayName = displayName;
        mAvatarUri = avatarUri;
    }

    static AuthAccount fromJsonObject(JSONObject o)
    {
        return new AuthAccount( o.optString( "openId" ), o.optString( "displayName", null ), o.optString( "avatarUri", null ) );
    }

    public String getOpenId()
    {
        return mOpenId;
    }

    public String getDisplayName()
    {
        return mDisplayName;
    }

    public String getAvatarUriString()
    {
        return mAvatarUri;
    }

    public JSONObject toJsonObject() throws JSONException
    {
        return new JSONObject().put( "openId", mOpenId ).putOpt( "displayName", mDisplayName ).putOpt( "avatarUri", mAvatarUri );
    }
}

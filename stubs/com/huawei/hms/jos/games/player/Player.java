/*
 * Stand-in for Huawei Mobile Services (stubs/): a game player, made from its HUAWEI ID account. The
 * stand-in issues no tokens or signatures.
 */
package com.huawei.hms.jos.games.player;

import android.net.Uri;

import com.huawei.hms.support.account.result.AuthAccount;

public class Player
{
    private final AuthAccount mAccount;

    public Player(AuthAccount account)
    {
        mAccount = account;
    }

    public String getOpenId()
    {
        return mAccount.getOpenId();
    }

    /**
     * Gives the open ID in this stub; in HMS the union ID is a separate identifier.
     */
    public String getUnionId()
    {
        return mAccount.getOpenId();
    }

    public String getPlayerId()
    {
        return mAccount.getOpenId();
    }

    public String getDisplayName()
    {
        return mAccount.getDisplayName();
    }

    public String getAccessToken()
    {
        return null;
    }

    public String getOpenIdSign()
    {
        return null;
    }

    public String getPlayerSign()
    {
        return null;
    }

    public boolean hasIconImage()
    {
        return mAccount.getAvatarUriString() != null;
    }

    public Uri getIconImageUri()
    {
        return hasIconImage() ? Uri.parse( mAccount.getAvatarUriString() ) : null;
    }

    public boolean hasHiResImage()
    {
        return hasIconImage();
    }

    public Uri getHiResImageUri()
    {
        return getIconImageUri();
    }
}

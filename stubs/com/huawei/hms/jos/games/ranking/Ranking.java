/*
 * Stand-in for Huawei Mobile Services (stubs/): a ranking (leaderboard). Order 1 largest first, 0
 * smallest first. The stand-in has no ranking images.
 */
package com.huawei.hms.jos.games.ranking;

import android.net.Uri;

public class Ranking
{
    private final String mId;
    private final String mName;
    private final int mOrder;

    public Ranking(String id, String name, int order)
    {
        mId = id;
        mName = name;
        mOrder = order;
    }

    public String getRankingId()
    {
        return mId;
    }

    public String getRankingDisplayName()
    {
        return mName;
    }

    public int getRankingScoreOrder()
    {
        return mOrder;
    }

    public Uri getRankingImageUri()
    {
        return Uri.EMPTY;
    }
}

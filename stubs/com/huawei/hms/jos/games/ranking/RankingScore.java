/*
 * Stand-in for Huawei Mobile Services (stubs/): a player's score and rank on a ranking.
 */
package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.jos.games.player.Player;

public class RankingScore
{
    private final Player mPlayer;
    private final long mRank;
    private final long mScore;
    private final String mTips;
    private final long mTimestamp;

    public RankingScore(Player player, long rank, long score, String tips, long timestamp)
    {
        mPlayer = player;
        mRank = rank;
        mScore = score;
        mTips = tips;
        mTimestamp = timestamp;
    }

    public Player getScoreOwnerPlayer()
    {
        return mPlayer;
    }

    public String getDisplayRank()
    {
        return String.valueOf( mRank );
    }

    /**
     * Plain digits in this stub, while the real score text follows the display format set up for
     * the ranking.
     */
    public String getRankingDisplayScore()
    {
        return String.valueOf( mScore );
    }

    public long getPlayerRank()
    {
        return mRank;
    }

    public long getPlayerRawScore()
    {
        return mScore;
    }

    public String getScoreTips()
    {
        return mTips;
    }

    public long getScoreTimestamp()
    {
        return mTimestamp;
    }
}

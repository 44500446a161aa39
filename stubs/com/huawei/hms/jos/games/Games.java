/*
 * Stand-in for Huawei Mobile Services (stubs/): gives the game service clients.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games
{
    public static PlayersClient getPlayersClient(Activity activity)
    {
        return new PlayersClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity)
    {
        return new AchievementsClient();
    }

    public static RankingsClient getRankingsClient(Activity activity)
    {
        return new RankingsClient();
    }
}

/*
 * Stand-in for Huawei Mobile Services (stubs/): the signed-in account's achievements. Each account
 * starts from the achievements as declared and changes its own copy. The changing calls report
 * nothing, as in HMS.
 */
package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.HmsStandIn;
import com.huawei.hms.jos.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class AchievementsClient
{
    public static final String SHOW_ACHIEVEMENTS_ACTION = "com.huawei.hms.games.SHOW_ACHIEVEMENTS";

    /**
     * This stub ignores forceReload and always answers from the in-memory state, whereas in HMS
     * true fetches from the server and false may answer from the local cache.
     */
    public Task<List<Achievement>> getAchievementList(boolean forceReload)
    {
        return HmsStandIn.answer( true, () ->
        {
            List<Achievement> list = new ArrayList<>();
            for (Achievement definition : HmsStandIn.achievements.values())
            {
                list.add( progress( definition ) );
            }
            return list;
        } );
    }

    public Task<Intent> getShowAchievementListIntent()
    {
        return HmsStandIn.answer( true, () -> new Intent( SHOW_ACHIEVEMENTS_ACTION ) );
    }

    public void visualize(String id)
    {
        change( id, Achievement::visualize );
    }

    public void reach(String id)
    {
        change( id, Achievement::reach );
    }

    public void makeSteps(String id, int steps)
    {
        change( id, achievement -> achievement.makeSteps( steps ) );
    }

    public void grow(String id, int steps)
    {
        change( id, achievement -> achievement.grow( steps ) );
    }

    private static Achievement progress(Achievement definition)
    {
        return HmsStandIn.progress.computeIfAbsent( HmsStandIn.signedIn.getOpenId() + "/" + definition.getId(), key -> definition.copy() );
    }

    private static void change(String id, Consumer<Achievement> change)
    {
        HmsStandIn.answer( true, () ->
        {
            Achievement definition = HmsStandIn.achievements.get( id );
            if (definition == null)
            {
                throw HmsStandIn.error( HmsStandIn.UNKNOWN_ID, "No achievement " + id );
            }
            change.accept( progress( definition ) );
            return null;
        } );
    }
}

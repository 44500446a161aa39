/*
 * Builds the JSON payloads of leaderboard events: a list of leaderboards, or a score list with its
 * leaderboard. Both keep list order, and an empty list gives an empty array rather than a missing
 * key. A JSON failure is logged and turns the whole payload into {}.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LeaderboardEvent
{
    /**
     * {"leaderboards":[...]}
     */
    public static String formatLeaderboardsForEvent(List<Leaderboard> leaderboards)
    {
        try
        {
            JSONArray array = new JSONArray();
            for (Leaderboard leaderboard : leaderboards)
            {
                // Each leaderboard writes only its non-null fields.
                array.put( leaderboard.toJSONObject() );
            }
            return new JSONObject().put( "leaderboards", array ).toString();
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }


    /**
     * {"leaderboard":{...},"scores":[...]}; with no leaderboard, only the scores.
     */
    public static String formatScoresForEvent(Leaderboard leaderboard, List<LeaderboardScore> scores)
    {
        try
        {
            // With no scores, the payload still carries "scores":[], which the test's empty
            // ranking checks.
            JSONArray array = new JSONArray();
            for (LeaderboardScore score : scores)
            {
                array.put( score.toJSONObject() );
            }
            return new JSONObject()
                    .putOpt( "leaderboard", leaderboard == null ? null : leaderboard.toJSONObject() )
                    .put( "scores", array ).toString();
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }
}

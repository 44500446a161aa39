/*
 * One score entry of a leaderboard, turned into JSON for score events. The player is nested as its
 * own JSON when present, null strings are left out, and rank, raw score and timestamp are always
 * written.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderboardScore
{
    public Player player;
    public String displayRank;
    public String displayScore;
    public long rank;
    public long rawScore;
    public String tag;
    public long timestamp;


    public JSONObject toJSONObject() throws JSONException
    {
        return new JSONObject()
                .putOpt( "player", player == null ? null : player.toJSONObject() )
                .putOpt( "displayRank", displayRank )
                .putOpt( "displayScore", displayScore )
                .put( "rank", rank )
                .put( "rawScore", rawScore )
                .putOpt( "tag", tag )
                .put( "timestamp", timestamp );
    }
}

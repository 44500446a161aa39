/*
 * Data holder for one leaderboard, turned into JSON for events; each field is written only when
 * non-null, so a leaderboard with no image has no imageUrl key.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Leaderboard
{
    public String id;
    public String displayName;
    /** "largest:first" or "smallest:first" */
    public String scoreOrder;
    public String imageUrl;


    public JSONObject toJSONObject() throws JSONException
    {
        return new JSONObject()
                .putOpt( "id", id )
                .putOpt( "displayName", displayName )
                .putOpt( "scoreOrder", scoreOrder )
                .putOpt( "imageUrl", imageUrl );
    }
}

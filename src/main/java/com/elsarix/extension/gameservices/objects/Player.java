/*
 * Data holder for a player, written to JSON for events and read back from the JSON the application
 * passes in. Null string fields are omitted by putOpt, and fromJSONObject restores missing keys as
 * null, so a round trip keeps absent fields absent. serviceData is an object in both directions,
 * never null.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Player
{
    public String id;
    public String teamPlayerId;
    public String playerId;
    public String alias;
    public String displayName;
    public String title;
    public String iconUrl;
    public String imageUrl;
    /**
     * Starts empty, so toJSONObject can use put and fromJSONObject can keep this default when the
     * input lacks the key.
     */
    public JSONObject serviceData = new JSONObject();


    public JSONObject toJSONObject() throws JSONException
    {
        return new JSONObject()
                .putOpt( "id", id )
                .putOpt( "teamPlayerId", teamPlayerId )
                .putOpt( "playerId", playerId )
                .putOpt( "alias", alias )
                .putOpt( "displayName", displayName )
                .putOpt( "title", title )
                .putOpt( "iconUrl", iconUrl )
                .putOpt( "imageUrl", imageUrl )
                .put( "serviceData", serviceData );
    }


    /**
     * Reads a player back from the JSON that toJSONObject gives.
     */
    public static Player fromJSONObject(JSONObject o)
    {
        Player player = new Player();
        // The null fallback keeps missing keys null instead of empty strings, which lets
        // PlayerIconLoader reject "{}" as having no icon URL.
        player.id = o.optString( "id", null );
        player.teamPlayerId = o.optString( "teamPlayerId", null );
        player.playerId = o.optString( "playerId", null );
        player.alias = o.optString( "alias", null );
        player.displayName = o.optString( "displayName", null );
        player.title = o.optString( "title", null );
        player.iconUrl = o.optString( "iconUrl", null );
        player.imageUrl = o.optString( "imageUrl", null );
        JSONObject serviceData = o.optJSONObject( "serviceData" );
        if (serviceData != null)
        {
            player.serviceData = serviceData;
        }
        return player;
    }
}

/*
 * Data holder for one achievement, turned into JSON for the achievements event. Null string fields
 * are left out, while the int fields are always written, so an unset count or state appears as 0.
 */
package com.elsarix.extension.gameservices.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Achievement
{
    public String id;
    public String name;
    public String description;
    public int points;
    /** 0 standard, 1 incremental */
    public int type;
    /** 0 unlocked, 1 revealed, 2 hidden */
    public int state;
    public String iconUnlockedUrl;
    public String iconLockedUrl;
    /**
     * The test's incremental achievement, set to 4 steps and then incremented by 3, reads
     * currentSteps 7 against totalSteps 10.
     */
    public int currentSteps;
    public int totalSteps;


    public JSONObject toJSONObject() throws JSONException
    {
        return new JSONObject()
                .putOpt( "id", id )
                .putOpt( "name", name )
                .putOpt( "description", description )
                .put( "points", points )
                .put( "type", type )
                .put( "state", state )
                .putOpt( "iconUnlockedUrl", iconUnlockedUrl )
                .putOpt( "iconLockedUrl", iconLockedUrl )
                .put( "currentSteps", currentSteps )
                .put( "totalSteps", totalSteps );
    }
}

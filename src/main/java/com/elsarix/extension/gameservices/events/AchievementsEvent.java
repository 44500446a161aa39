/*
 * Builds the achievements event payload and keeps the list's order; an empty list gives an empty
 * array. If an entry fails to serialize, the failure is logged and {} is returned instead.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class AchievementsEvent
{
    /**
     * {"achievements":[...]}
     */
    public static String formatAchievementsForEvent(List<Achievement> achievements)
    {
        try
        {
            JSONArray array = new JSONArray();
            for (Achievement achievement : achievements)
            {
                array.put( achievement.toJSONObject() );
            }
            return new JSONObject().put( "achievements", array ).toString();
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }
}

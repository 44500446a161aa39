/*
 * Formats the payloads of player events: the player alone, the player with its saved icon path,
 * and errors, which share GameServicesEvent's layout. A JSON failure is logged and gives {}.
 */
package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerEvent
{
    /**
     * The player's JSON.
     */
    public static String formatForEvent(Player player)
    {
        try
        {
            return player.toJSONObject().toString();
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }


    /**
     * {"player":{...},"path":...}: the player and the file its icon was saved to.
     */
    public static String formatForIconEvent(Player player, String path)
    {
        try
        {
            // Here the player is nested under "player", unlike formatForEvent, which puts its
            // fields at the top level.
            return new JSONObject().put( "player", player.toJSONObject() ).put( "path", path ).toString();
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }


    /**
     * Player errors use the same code and message layout as every other error event.
     */
    public static String formatForError(int code, String message)
    {
        return GameServicesEvent.formatForErrorEvent( code, message );
    }
}

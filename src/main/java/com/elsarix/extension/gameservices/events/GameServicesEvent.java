package com.elsarix.extension.gameservices.events;

import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formats the JSON payloads of the extension's events.
 */
public class GameServicesEvent
{
    /**
     * Gives {"code":...,"message":...}; a null message is left out, as in
     * HuaweiGameServiceUtils.formatErrorForEvent.
     */
    public static String formatForErrorEvent(int code, String message)
    {
        try
        {
            return new JSONObject().put( "code", code ).putOpt( "message", message ).toString();
        }
        catch (JSONException e)
        {
            Errors.handleException( e );
        }
        return "{}";
    }
}

/*
 * Bridges the AIR application's native calls to one game service object. The constructor creates
 * that service only when the support and availability checks pass. It then registers the service
 * with the AIR activity wrapper, so results of activities started through startActivityForResult
 * come back to it. getFunctions binds each function name to a lambda run through one wrapper,
 * which turns a Boolean or String result into an FREObject and logs and swallows any exception.
 * The service answers asynchronous requests through dispatchEvent, and dispose unregisters and
 * drops it, after which isSupported reports false.
 */
package com.elsarix.extension.gameservices;

import android.content.Intent;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.PlayerEvent;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.services.Service;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameService;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameServiceAvailability;
import com.elsarix.extension.gameservices.utils.Errors;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The extension context. It creates the Huawei game service when the device supports it, hands
 * it the activity results, and maps each function the application calls to the service's method
 * of the same name. Events go to the application as status events.
 */
public class GameServicesContext
        extends FREContext
        implements IActivityResultExtensionContext
{
    /**
     * Log tag for exceptions caught by the function wrapper.
     */
    public static final String TAG = GameServicesContext.class.getSimpleName();


    public GameServicesContext()
    {
        // Both checks must pass; otherwise _service stays null and isSupported gives false.
        if (HuaweiGameServiceAvailability.isSupported() && HuaweiGameServiceAvailability.isAvailable( getActivity() ))
        {
            _service = new HuaweiGameService( this );
            // Registering makes the activity wrapper forward activity results to the service,
            // which the screens it starts, such as sign-in, depend on; dispose undoes this.
            registerActivityStateListener( _service );
        }
    }


    @Override
    public Map<String, FREFunction> getFunctions()
    {
        // A fresh map is built on each call; its keys are the function names the application
        // calls.
        Map<String, FREFunction> functions = new HashMap<>();
        // The only function that works with no service, since it reads the field instead of
        // calling through it.
        functions.put( "isSupported", function( args -> _service != null ) );
        // Initialisation always gets an empty Service, as Service holds no settings.
        functions.put( "initialiseService", function( args -> _service.initialiseService( new Service() ) ) );
        functions.put( "isInitialised", function( args -> _service.isInitialised() ) );
        functions.put( "isSignedIn", function( args -> _service.isSignedIn() ) );
        // args[0] becomes the silently flag; a missing argument throws inside the wrapper, and the
        // function returns null.
        functions.put( "signIn", function( args -> _service.signIn( args[0].getAsBool() ) ) );
        functions.put( "signOut", function( args -> _service.signOut() ) );
        functions.put( "disconnect", function( args -> _service.disconnect() ) );
        functions.put( "loadPlayer", function( args -> _service.loadPlayer() ) );
        // Returns the player as JSON text, or null when the service holds no player.
        functions.put( "getPlayer", function( args ->
        {
            Player player = _service.getPlayer();
            return player == null ? null : PlayerEvent.formatForEvent( player );
        } ) );
        // The argument is JSON text in the shape Player.toJSONObject writes, such as the getPlayer
        // result; malformed text throws JSONException, which the wrapper catches.
        functions.put( "loadPlayerIcon", function( args -> _service.loadPlayerIcon( Player.fromJSONObject( new JSONObject( args[0].getAsString() ) ) ) ) );

        // From here on the service methods return nothing, so action makes each function return
        // null and the outcomes arrive as events.
        functions.put( "loadAchievements", action( args -> _service.achievements().loadAchievements( args[0].getAsBool() ) ) );
        functions.put( "displayAchievementsUI", action( args -> _service.achievements().displayAchievementsUI() ) );
        functions.put( "achievementReveal", action( args -> _service.achievements().achievementReveal( args[0].getAsString() ) ) );
        functions.put( "achievementUnlock", action( args -> _service.achievements().achievementUnlock( args[0].getAsString() ) ) );
        functions.put( "achievementStepsSet", action( args -> _service.achievements().achievementStepsSet( args[0].getAsString(), args[1].getAsInt() ) ) );
        functions.put( "achievementStepsIncrement", action( args -> _service.achievements().achievementStepsIncrement( args[0].getAsString(), args[1].getAsInt() ) ) );

        functions.put( "loadLeaderboards", action( args -> _service.leaderboards().loadLeaderboards( args[0].getAsBool() ) ) );
        functions.put( "displayLeaderboardUI", action( args -> _service.leaderboards().displayLeaderboardUI( args[0].getAsString() ) ) );
        // Both score queries take the leaderboard id, a count, a time span, a collection and a
        // reload flag, in that order.
        functions.put( "loadTopScores", action( args -> _service.leaderboards().loadTopScores(
                args[0].getAsString(), args[1].getAsInt(), args[2].getAsString(), args[3].getAsString(), args[4].getAsBool() ) ) );
        functions.put( "loadPlayerCenteredScores", action( args -> _service.leaderboards().loadPlayerCenteredScores(
                args[0].getAsString(), args[1].getAsInt(), args[2].getAsString(), args[3].getAsString(), args[4].getAsBool() ) ) );
        functions.put( "loadPlayerScore", action( args -> _service.leaderboards().loadPlayerScore(
                args[0].getAsString(), args[1].getAsString(), args[2].getAsString() ) ) );
        // The score arrives as a double and is cast to long, truncating toward zero: 1200.9
        // becomes 1200.
        functions.put( "submitScore", action( args -> _service.leaderboards().submitScore(
                args[0].getAsString(), (long) args[1].getAsDouble(), args[2].getAsString() ) ) );
        return functions;
    }


    /**
     * Events reach the application asynchronously, with code as the event code and data as its
     * level string.
     */
    @Override
    public void dispatchEvent(String code, String data)
    {
        dispatchStatusEventAsync( code, data );
    }


    /**
     * Started from the AIR activity, so the result returns through the activity wrapper to the
     * listeners registered below.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        getActivity().startActivityForResult( intent, requestCode );
    }


    @Override
    public void registerActivityStateListener(ActivityStateListener listener)
    {
        AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( listener );
    }


    @Override
    public void unregisterActivityStateListener(ActivityStateListener listener)
    {
        AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( listener );
    }


    /**
     * Unregistering first means no activity result reaches a disposed service; clearing the field
     * makes isSupported give false.
     */
    @Override
    public void dispose()
    {
        if (_service != null)
        {
            unregisterActivityStateListener( _service );
            _service.dispose();
            _service = null;
        }
    }


    /**
     * Like FREFunction's call, but allowed to throw checked exceptions such as JSONException,
     * which the wrapper catches.
     */
    private interface Call
    {
        Object call(FREObject[] args) throws Exception;
    }


    /**
     * A call with no result, for service methods that return void.
     */
    private interface Action
    {
        void run(FREObject[] args) throws Exception;
    }


    /**
     * Adapts an Action to a Call that returns null, so the function gives null to the application.
     */
    private static FREFunction action(Action action)
    {
        return function( args ->
        {
            action.run( args );
            return null;
        } );
    }


    /**
     * Wraps a call as a function returning its Boolean or String result, or null. A failure,
     * such as a missing argument or no service on this device, is reported and gives null.
     */
    private static FREFunction function(Call call)
    {
        return (context, args) ->
        {
            try
            {
                Object result = call.call( args );
                // Autoboxed booleans from the service become AIR Booleans; any other non-null
                // result is cast to String, so a Call may only return these two types.
                if (result instanceof Boolean)
                {
                    return FREObject.newObject( (Boolean) result );
                }
                return result == null ? null : FREObject.newObject( (String) result );
            }
            catch (Exception e)
            {
                // Caught errors include FREObject conversion failures as well as service errors;
                // the function then returns null.
                Errors.handleException( TAG, e );
            }
            return null;
        };
    }


    /**
     * Null when the device lacks support, or after dispose.
     */
    private HuaweiGameService _service;
}

/*
 * Drives the extension end to end under Robolectric through a Play harness. app.run sends an
 * extension function call, whose result comes back as text, or an @-prefixed setup command, and
 * app.event looks up an event's payload by code, giving null when none was sent. Tests check
 * results and payloads against the accounts, achievements and rankings seeded in setUp. They
 * inspect started activities through the Robolectric shadow of app.activity. app.out.clear()
 * discards sent events so a later check sees only new ones.
 */
package com.elsarix.extension.gameservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.huawei.hms.HmsStandIn;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import air.com.adobe.appentry.AppEntry;

/**
 * Each use of the app, through the extension's functions as the start command joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest
{
    /**
     * A new harness for each test, started in setUp, so no state carries over between tests.
     */
    private Play app;
    /**
     * A temp file whose file: URI serves as the first account's icon URL, so icon loading reads
     * these three bytes without any network access.
     */
    private File icon;

    /**
     * Seeds two accounts, one with the icon and one with none ('-'), three achievements in a set
     * order, and two rankings with opposite score orders; later tests index into these by
     * position.
     */
    @Before
    public void setUp() throws Exception
    {
        icon = File.createTempFile( "icon", ".png" );
        Files.write( icon.toPath(), new byte[] {1, 2, 3} );
        app = new Play();
        app.start();
        app.run( "@account alice \"Alice\" " + icon.toURI() );
        app.run( "@account bob \"Bob\" -" );
        app.run( "@achievement first \"First\" standard revealed" );
        app.run( "@achievement secret \"Secret\" standard hidden" );
        app.run( "@achievement slayer \"Slayer\" incremental 10 revealed" );
        app.run( "@ranking best \"Best\" largest" );
        app.run( "@ranking speed \"Speed\" smallest" );
    }

    /**
     * Initialises, opens the interactive sign-in screen and picks the first account, leaving a
     * signed-in player for the tests that need one.
     */
    private void signIn() throws Exception
    {
        app.run( "initialiseService" );
        app.run( "signIn false" );
        app.run( "@choose alice" );
    }

    /**
     * Parses an event payload as JSON; events with empty payloads are read with app.event and
     * compared with "" instead.
     */
    private JSONObject event(String code) throws Exception
    {
        return new JSONObject( app.event( code ) );
    }

    private int requestCode()
    {
        // peek leaves the started activity in the shadow's queue, so a following @close or @choose
        // can still answer it; signInScreenFailures uses getNext because it feeds results in by
        // hand.
        return shadowOf( app.activity ).peekNextStartedActivityForResult().requestCode;
    }

    @Test
    public void appStartsWithPlaceholderStage()
    {
        assertEquals( "air.EpicBattleFantasy4", app.activity.getPackageName() );
        ViewGroup content = app.activity.findViewById( android.R.id.content );
        ColorDrawable stage = (ColorDrawable) content.getChildAt( 0 ).getBackground();
        assertEquals( AppEntry.STAGE_COLOUR, stage.getColor() );
    }

    @Test
    public void supportCheckCreatesTheService() throws Exception
    {
        // true shows the constructor's checks passed in this environment, and the service exists
        // before it is initialised.
        assertEquals( "true", app.run( "isSupported" ) );
        assertEquals( "false", app.run( "isInitialised" ) );
    }

    @Test
    public void initialiseReportsSignedInStateOrError() throws Exception
    {
        assertEquals( "true", app.run( "initialiseService" ) );
        assertEquals( "", app.event( "initialised" ) );
        assertEquals( "false", app.run( "isSignedIn" ) );

        // An account seeded as signedin makes the next initialise report isSignedIn true.
        app.run( "@account carol \"Carol\" - signedin" );
        app.run( "initialiseService" );
        assertEquals( "true", app.run( "isSignedIn" ) );

        // After @hms-missing, initialising fails with code 1, and isInitialised turns false even
        // though the service was initialised earlier in this test.
        app.run( "@hms-missing" );
        app.run( "initialiseService" );
        assertEquals( 1, event( "initialised_error" ).getInt( "code" ) );
        assertEquals( "false", app.run( "isInitialised" ) );
    }

    @Test
    public void playTimeEndGivesAddictionPrevention() throws Exception
    {
        // Needs only an initialised service, no sign-in.
        app.run( "initialiseService" );
        app.run( "@play-time-end" );
        assertEquals( "", app.event( "addiction_prevention" ) );
    }

    @Test
    public void signInScreenChoosesAnAccount() throws Exception
    {
        app.run( "initialiseService" );
        // signIn returns true as soon as the screen is started; success is reported only after an
        // account is chosen.
        assertEquals( "true", app.run( "signIn false" ) );
        assertEquals( 90302, requestCode() );
        app.run( "@choose alice" );
        assertEquals( "", app.event( "signin:success" ) );
        assertEquals( "true", app.run( "isSignedIn" ) );
    }

    /**
     * Four ways the sign-in screen can end without a player, each giving signin:failed:
     * cancelling, closing with no data, an OK result with no sign-in extra, and an OK result whose
     * status reports failure.
     */
    @Test
    public void signInScreenFailures() throws Exception
    {
        app.run( "signIn false" );
        app.run( "@cancel" );
        assertEquals( 2012, event( "signin:failed" ).getInt( "code" ) );

        app.run( "signIn false" );
        app.run( "@close" );
        assertEquals( "No data returned", event( "signin:failed" ).getString( "message" ) );

        // From here results are fed straight into the shadow activity rather than through app.run,
        // so app.settle() comes before each payload is read.
        ShadowActivity screen = shadowOf( app.activity );
        app.run( "signIn false" );
        screen.receiveResult( screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent() );
        app.settle();
        assertEquals( "Sign-in result not available", event( "signin:failed" ).getString( "message" ) );

        app.run( "signIn false" );
        // A serialised result with status 7002 and no account; the event reports code 7, and the
        // player stays signed out.
        String refused = new AccountAuthResult( new Status( 7002, "Network" ), null ).toJson();
        screen.receiveResult( screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra( HmsStandIn.SIGN_IN_RESULT, refused ) );
        app.settle();
        assertEquals( 7, event( "signin:failed" ).getInt( "code" ) );
        assertEquals( "false", app.run( "isSignedIn" ) );
    }

    @Test
    public void silentSignInNeedsARememberedAccount() throws Exception
    {
        // Silent sign-in with no account ever chosen fails with code 4.
        app.run( "signIn true" );
        assertEquals( 4, event( "signin:failed" ).getInt( "code" ) );

        signIn();
        app.run( "initialiseService" );
        // After an interactive sign-in and a fresh initialise, clearing old events lets the
        // success check see only the silent sign-in.
        app.out.clear();
        app.run( "signIn true" );
        assertEquals( "", app.event( "signin:success" ) );
    }

    @Test
    public void signOutAndDisconnect() throws Exception
    {
        // With nobody signed in, both return false and send no event.
        assertEquals( "false", app.run( "signOut" ) );
        assertEquals( "false", app.run( "disconnect" ) );
        assertNull( app.event( "signout:success" ) );

        signIn();
        assertEquals( "true", app.run( "signOut" ) );
        assertEquals( "", app.event( "signout:success" ) );
        assertEquals( "false", app.run( "isSignedIn" ) );

        signIn();
        app.out.clear();
        assertEquals( "true", app.run( "disconnect" ) );
        assertEquals( "", app.event( "signout:success" ) );
        // After disconnect, silent sign-in fails with code 4, as it does before any sign-in.
        app.run( "signIn true" );
        assertEquals( 4, event( "signin:failed" ).getInt( "code" ) );
    }

    @Test
    public void loadPlayerAndGetPlayer() throws Exception
    {
        // loadPlayer returns false before sign-in; afterwards, player:loaded carries the chosen
        // account with its seeded display name and icon URI.
        assertEquals( "false", app.run( "loadPlayer" ) );
        signIn();
        assertEquals( "true", app.run( "loadPlayer" ) );
        JSONObject player = event( "player:loaded" );
        assertEquals( "Alice", player.getString( "displayName" ) );
        assertEquals( "alice", player.getString( "playerId" ) );
        assertEquals( icon.toURI().toString(), player.getString( "iconUrl" ) );
        // The payload has been parsed and written back, so getPlayer must give the same fields in
        // the same order.
        assertEquals( player.toString(), app.run( "getPlayer" ) );

        // With @hms-missing, loadPlayer itself runs but the load fails with code 1.
        app.run( "@hms-missing" );
        app.run( "loadPlayer" );
        assertEquals( 1, event( "player:error" ).getInt( "code" ) );
    }

    @Test
    public void playerIconIsSavedInTheCache() throws Exception
    {
        signIn();
        String player = app.run( "getPlayer" );
        // Passes getPlayer's JSON back, in quotes, as loadPlayerIcon's single argument, which is
        // the round trip Player.fromJSONObject reads.
        app.run( "loadPlayerIcon '" + player + "'" );
        JSONObject loaded = event( "player:icon:loaded" );
        assertEquals( "alice", loaded.getJSONObject( "player" ).getString( "id" ) );
        File saved = new File( loaded.getString( "path" ) );
        assertEquals( app.activity.getCacheDir(), saved.getParentFile() );
        // The saved file is a byte-for-byte copy of the temp icon.
        assertArrayEquals( new byte[] {1, 2, 3}, Files.readAllBytes( saved.toPath() ) );

        // A file: URI to a file that does not exist makes the download throw, giving code 1.
        app.run( "loadPlayerIcon '{\"iconUrl\":\"" + new File( icon.getParentFile(), "none.png" ).toURI() + "\"}'" );
        assertEquals( 1, event( "player:icon:error" ).getInt( "code" ) );
        // '{}' has no iconUrl, so PlayerIconLoader fails before opening any URL, and the message
        // names the cause.
        app.run( "loadPlayerIcon '{}'" );
        assertTrue( event( "player:icon:error" ).getString( "message" ).contains( "no icon URL" ) );
    }

    @Test
    public void loadAchievements() throws Exception
    {
        app.run( "loadAchievements true" );
        // Before sign-in, loading fails with code 4, the same code as silent sign-in with no
        // account.
        assertEquals( 4, event( "achievements:error" ).getInt( "code" ) );

        signIn();
        app.run( "loadAchievements true" );
        JSONArray achievements = event( "achievements:loaded" ).getJSONArray( "achievements" );
        assertEquals( 3, achievements.length() );
        // Entries come back in seeded order: secret is second and its hidden state reads 2, while
        // slayer, seeded incremental with 10 steps, reads type 1 and totalSteps 10.
        assertEquals( "secret", achievements.getJSONObject( 1 ).getString( "id" ) );
        assertEquals( 2, achievements.getJSONObject( 1 ).getInt( "state" ) );
        assertEquals( 1, achievements.getJSONObject( 2 ).getInt( "type" ) );
        assertEquals( 10, achievements.getJSONObject( 2 ).getInt( "totalSteps" ) );
    }

    @Test
    public void achievementsScreenCloses() throws Exception
    {
        signIn();
        app.run( "displayAchievementsUI" );
        // The screen is started for a result and answered by @close, which produces
        // achievements:ui:closed.
        assertEquals( 98560011, requestCode() );
        app.run( "@close" );
        assertEquals( "", app.event( "achievements:ui:closed" ) );
    }

    @Test
    public void updatesShowInTheNextLoad() throws Exception
    {
        signIn();
        // Updates made before a load show in it: first unlocked reads state 0, secret revealed
        // reads 1, and slayer set to 4 then incremented by 3 reads 7 current steps.
        app.run( "achievementReveal secret" );
        app.run( "achievementUnlock first" );
        app.run( "achievementStepsSet slayer 4" );
        app.run( "achievementStepsIncrement slayer 3" );
        app.run( "loadAchievements true" );
        JSONArray achievements = event( "achievements:loaded" ).getJSONArray( "achievements" );
        assertEquals( 0, achievements.getJSONObject( 0 ).getInt( "state" ) );
        assertEquals( 1, achievements.getJSONObject( 1 ).getInt( "state" ) );
        assertEquals( 7, achievements.getJSONObject( 2 ).getInt( "currentSteps" ) );
    }

    @Test
    public void loadLeaderboards() throws Exception
    {
        signIn();
        // Rankings come back in seeded order, with largest and smallest mapped to the two
        // scoreOrder strings.
        app.run( "loadLeaderboards true" );
        JSONArray leaderboards = event( "leaderboards:loaded" ).getJSONArray( "leaderboards" );
        assertEquals( "largest:first", leaderboards.getJSONObject( 0 ).getString( "scoreOrder" ) );
        assertEquals( "smallest:first", leaderboards.getJSONObject( 1 ).getString( "scoreOrder" ) );
    }

    @Test
    public void leaderboardScreenCloses() throws Exception
    {
        signIn();
        app.run( "displayLeaderboardUI best" );
        assertEquals( 98560001, requestCode() );
        app.run( "@close" );
        assertEquals( "", app.event( "leaderboard:ui:closed" ) );

        app.out.clear();
        // An unknown leaderboard id still ends with the closed event, and the clear above makes
        // sure that event is a new one.
        app.run( "displayLeaderboardUI nosuch" );
        assertEquals( "", app.event( "leaderboard:ui:closed" ) );
    }

    @Test
    public void scoresForEachTimeSpan() throws Exception
    {
        // The three best scores are set up so each time span gives a different top score: daily
        // 900, weekly 1500, all-time 2000. On speed, the second account's 40 beats the signed-in
        // account's 50, because smallest scores rank first.
        app.run( "@score best bob 900 2" );
        app.run( "@score best bob 1500 72" );
        app.run( "@score best bob 2000 400" );
        app.run( "@score speed bob 40 1" );
        app.run( "@score speed alice 50 1" );
        signIn();
        app.run( "loadTopScores best 10 daily public true" );
        assertEquals( 900, event( "leaderboard:topscores:loaded" ).getJSONArray( "scores" ).getJSONObject( 0 ).getLong( "rawScore" ) );
        app.run( "loadTopScores best 10 weekly public true" );
        assertEquals( 1500, event( "leaderboard:topscores:loaded" ).getJSONArray( "scores" ).getJSONObject( 0 ).getLong( "rawScore" ) );
        app.run( "loadTopScores best 10 alltime public true" );
        JSONObject top = event( "leaderboard:topscores:loaded" );
        assertEquals( 2000, top.getJSONArray( "scores" ).getJSONObject( 0 ).getLong( "rawScore" ) );
        assertEquals( "best", top.getJSONObject( "leaderboard" ).getString( "id" ) );
        // A ranking with no scores still gives a loaded event, with an empty scores array.
        app.run( "@ranking empty \"Empty\" largest" );
        app.run( "loadTopScores empty 10 alltime public true" );
        assertEquals( 0, event( "leaderboard:topscores:loaded" ).getJSONArray( "scores" ).length() );

        // The signed-in account has no best score, so loading its own score fails with code 1.
        app.run( "loadPlayerScore best alltime public" );
        assertEquals( 1, event( "leaderboard:playerscore:error" ).getInt( "code" ) );
        // On speed, the signed-in account's 50 ranks second, behind 40.
        app.run( "loadPlayerScore speed daily public" );
        JSONObject own = event( "leaderboard:playerscore:loaded" ).getJSONArray( "scores" ).getJSONObject( 0 );
        assertEquals( 2, own.getLong( "rank" ) );
        // Asking for one player-centred score returns only the signed-in account's entry.
        app.run( "loadPlayerCenteredScores speed 1 weekly public true" );
        JSONArray centred = event( "leaderboard:playercenteredscores:loaded" ).getJSONArray( "scores" );
        assertEquals( 1, centred.length() );
        assertEquals( "alice", centred.getJSONObject( 0 ).getJSONObject( "player" ).getString( "id" ) );
    }

    @Test
    public void submitScore() throws Exception
    {
        signIn();
        // An empty leaderboard id sends neither a success nor an error event.
        app.run( "submitScore \"\" 5 none" );
        assertNull( app.event( "leaderboard:submitscore:success" ) );
        assertNull( app.event( "leaderboard:submitscore:error" ) );

        // An unknown leaderboard id fails with code 10.
        app.run( "submitScore nosuch 5 none" );
        assertEquals( 10, event( "leaderboard:submitscore:error" ).getInt( "code" ) );

        // The submitted score and its tag are the only daily score in this test, so they top the
        // next daily load.
        app.run( "submitScore best 1200 run" );
        assertEquals( "", app.event( "leaderboard:submitscore:success" ) );
        app.run( "loadTopScores best 10 daily public true" );
        JSONObject score = event( "leaderboard:topscores:loaded" ).getJSONArray( "scores" ).getJSONObject( 0 );
        assertEquals( 1200, score.getLong( "rawScore" ) );
        assertEquals( "run", score.getString( "tag" ) );
    }
}

/*
 * Runs the game's extension inside a Robolectric-built AIRAppEntry activity and drives it from a
 * call file, one line at a time, as the AIR application would. start resets the HmsStandIn state,
 * builds the activity, creates the extension's context and sends its status events to print. run
 * parses a line with words. A line starting with @ goes to host, which changes HMS state or
 * answers an open screen; any other line becomes FREObject arguments to the named function. After
 * each line, settle lets the events that line caused reach out, where event can look them up.
 * start must run before run, since it sets context and functions.
 */
package com.elsarix.extension.gameservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.huawei.hms.HmsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import air.EpicBattleFantasy4.AIRAppEntry;

/**
 * The README's start command (left out of the test run): launches AIRAppEntry under Robolectric,
 * loads the extension as the AIR runtime does, and plays the game's part from the call file that
 * -Dcalls names. The tests drive the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
    public Activity activity;
    public FREContext context;
    /** What was printed: each call's return and each event as "code data" */
    public final List<String> out = new ArrayList<>();
    /**
     * Null until start runs; a call line before that fails inside run's try and is printed as an
     * error line.
     */
    private Map<String, FREFunction> functions;
    /**
     * Only play sets this, so tests that call start and run directly collect lines in out without
     * printing them.
     */
    private boolean echo;

    @Test
    public void play() throws Exception
    {
        echo = true;
        start();
        // Blank lines and lines that start with # once trimmed are skipped; a relative path
        // resolves against the working directory.
        for (String line : Files.readAllLines( Paths.get( System.getProperty( "calls", "examples/calls.txt" ) ) ))
        {
            if (!line.isBlank() && !line.trim().startsWith( "#" ))
            {
                run( line.trim() );
            }
        }
        context.dispose();
    }

    public void start()
    {
        // HmsStandIn keeps its state in static fields, so it is cleared first to keep one run's
        // accounts, scores and flags out of the next.
        HmsStandIn.reset();
        // AppEntry's onCreate creates the AndroidActivityWrapper, which FREContext.getActivity and
        // activity results depend on.
        activity = Robolectric.buildActivity( AIRAppEntry.class ).setup().get();
        print( "started " + activity.getComponentName().flattenToShortString() );
        GameServicesExtension extension = new GameServicesExtension();
        extension.initialize();
        context = extension.createContext( "" );
        // Events are posted to the main looper, so they reach print only when settle idles it.
        context.setStatusEventListener( (code, level) -> print( code + " " + level ) );
        functions = context.getFunctions();
    }

    /** Runs one line of a call file, then lets the events it caused arrive. Returns what a call returned. */
    public String run(String line) throws Exception
    {
        List<Object> words = words( line );
        // The first word must read as text: a number or boolean there throws ClassCastException
        // before the try, so it leaves run instead of being printed.
        String name = (String) words.remove( 0 );
        String result = null;
        try
        {
            if (name.startsWith( "@" ))
            {
                host( name.substring( 1 ), words );
                print( line );
            }
            else
            {
                FREObject[] args = new FREObject[words.size()];
                for (int i = 0; i < args.length; i++)
                {
                    Object word = words.get( i );
                    // Word types choose the overload: `submit "top" 12 true` passes a String, an
                    // int and a boolean, and 3.5 passes a double.
                    args[i] = word instanceof Boolean ? FREObject.newObject( (Boolean) word )
                            : word instanceof Integer ? FREObject.newObject( (Integer) word )
                            : word instanceof Double ? FREObject.newObject( (Double) word )
                            : FREObject.newObject( (String) word );
                }
                FREFunction function = functions.get( name );
                if (function == null)
                {
                    throw new IllegalArgumentException( "no function " + name );
                }
                FREObject returned = function.call( context, args );
                result = returned == null ? null : returned.toString();
                print( line + " -> " + result );
            }
        }
        catch (Exception e)
        {
            // Any failure, including an unknown function or host line, becomes an output line and
            // result stays null, so the rest of the file still runs.
            print( line + " -> error: " + e.getMessage() );
        }
        // Runs after errors too, so events a failed call queued still arrive.
        settle();
        return result;
    }

    /** Lets the events arrive, the icon loader's among them. */
    public void settle() throws Exception
    {
        // The first idle delivers posted events. The empty task waits behind every task already on
        // the serial executor, so earlier background work such as icon loading has finished. The
        // second idle delivers what that work posted back; a 30-second wait that runs out throws
        // out of run.
        shadowOf( Looper.getMainLooper() ).idle();
        FutureTask<Void> loaded = new FutureTask<>( () -> null );
        AsyncTask.SERIAL_EXECUTOR.execute( loaded );
        loaded.get( 30, TimeUnit.SECONDS );
        shadowOf( Looper.getMainLooper() ).idle();
    }

    /** The data of the last event with this code, or null */
    public String event(String code)
    {
        String data = null;
        for (String line : out)
        {
            // Any line starting with the code and a space counts, call lines included, and the
            // last match wins because the loop never stops early.
            if (line.startsWith( code + " " ))
            {
                data = line.substring( code.length() + 1 );
            }
        }
        return data;
    }

    private void host(String name, List<Object> words) throws Exception
    {
        switch (name)
        {
            case "account":
                // Words: id, name, icon URL or - for none; "signedin" anywhere in the line signs
                // the account in.
                HmsStandIn.addAccount( text( words.get( 0 ) ), text( words.get( 1 ) ),
                        "-".equals( words.get( 2 ) ) ? null : text( words.get( 2 ) ), words.contains( "signedin" ) );
                break;
            case "achievement":
                // An incremental achievement takes a step count as its fourth word, which moves
                // the state word to index type+2: `@achievement a "A" incremental 10 hidden` gives
                // type 2, 10 steps and state 2, and `@achievement a "A" standard unlocked` gives
                // type 1, 0 steps and state 3.
                int type = choice( words.get( 2 ), "standard", "incremental" ) + 1;
                HmsStandIn.addAchievement( text( words.get( 0 ) ), text( words.get( 1 ) ), type, type == 2 ? (Integer) words.get( 3 ) : 0,
                        choice( words.get( type + 2 ), "revealed", "hidden", "unlocked" ) + 1 );
                break;
            case "ranking":
                // smallest gives 0 and largest gives 1.
                HmsStandIn.addRanking( text( words.get( 0 ) ), text( words.get( 1 ) ), choice( words.get( 2 ), "smallest", "largest" ) );
                break;
            case "score":
                // Value may be int or double; a double is truncated (3.9 gives 3). The age is
                // whole hours before now, and the fifth word is an optional tag.
                HmsStandIn.addScore( text( words.get( 0 ) ), text( words.get( 1 ) ), ((Number) words.get( 2 )).longValue(),
                        TimeUnit.HOURS.toMillis( (Integer) words.get( 3 ) ), words.size() > 4 ? text( words.get( 4 ) ) : null );
                break;
            case "hms-missing":
                // Stays false until the next start resets it.
                HmsStandIn.hmsCoreInstalled = false;
                break;
            case "choose":
                // chooseAccount also sets the signed-in account, and it throws before any screen
                // closes if the id was never declared.
                closeScreen( Activity.RESULT_OK, HmsStandIn.chooseAccount( text( words.get( 0 ) ) ) );
                break;
            case "cancel":
                closeScreen( Activity.RESULT_CANCELED, HmsStandIn.cancelSignIn() );
                break;
            case "close":
                closeScreen( Activity.RESULT_CANCELED, null );
                break;
            case "play-time-end":
                HmsStandIn.endPlayTime();
                break;
            default:
                throw new IllegalArgumentException( "no host line @" + name );
        }
    }

    /** The open screen, started for a result, finishes with this result. */
    private void closeScreen(int resultCode, Intent data)
    {
        // Takes the next screen started for a result off Robolectric's record, so each @choose,
        // @cancel or @close answers one screen.
        ShadowActivity.IntentForResult screen = shadowOf( activity ).getNextStartedActivityForResult();
        if (screen == null)
        {
            throw new IllegalStateException( "no screen is open" );
        }
        // Robolectric matches the intent to its request code and calls onActivityResult, which
        // AppEntry passes on to the wrapper's listeners.
        shadowOf( activity ).receiveResult( screen.intent, resultCode, data );
    }

    private static int choice(Object word, String... options)
    {
        // Matching uses equals, so a word parsed as a number or boolean never matches an option.
        int i = List.of( options ).indexOf( word );
        if (i < 0)
        {
            throw new IllegalArgumentException( word + " is not one of " + String.join( "|", options ) );
        }
        return i;
    }

    private static String text(Object word)
    {
        // Lets number words serve as ids, but they were parsed first: 007 becomes Integer 7 and
        // then "7".
        return String.valueOf( word );
    }

    /** Words of a line: "quoted" or 'quoted' text is a string, true and false booleans, numbers ints or doubles. */
    private static List<Object> words(String line)
    {
        List<Object> words = new ArrayList<>();
        // Quoted text stays a string even when it looks like a number ("12" stays "12"); empty
        // quotes give "".
        Matcher m = Pattern.compile( "\"([^\"]*)\"|'([^']*)'|(\\S+)" ).matcher( line );
        while (m.find())
        {
            String word = m.group( 3 );
            words.add( word == null ? (m.group( 1 ) == null ? m.group( 2 ) : m.group( 1 ))
                    : word.matches( "true|false" ) ? (Object) Boolean.valueOf( word )
                    : word.matches( "-?\\d{1,9}" ) ? (Object) Integer.valueOf( word )
                    : word.matches( "-?\\d+(\\.\\d+)?" ) ? (Object) Double.valueOf( word )
                    : word );
        }
        return words;
    }

    private void print(String line)
    {
        out.add( line );
        if (echo)
        {
            System.out.println( line );
        }
    }
}

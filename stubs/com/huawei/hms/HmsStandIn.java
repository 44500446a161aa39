/*
 * Stand-in for Huawei Mobile Services (stubs/): not a class of HMS. It holds, in memory, the state
 * of HMS Core on the device and of the account and game servers, which the stand-in clients
 * read and change: accounts and the one signed in, achievements and each account's progress,
 * rankings and their scores. The host (the start command, the tests) declares that state here
 * and plays a person's or the device's part: choosing an account on the sign-in screen or
 * cancelling it, ending play time, HMS Core missing.
 */
package com.huawei.hms;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.games.achievement.Achievement;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HmsStandIn
{
    /** Status codes; 7005, 7006 and 7013 as the extension's own mapping reads them */
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_CANCELLED = 2012;
    public static final int UNKNOWN_ID = 7005;
    public static final int NO_DATA = 7006;
    public static final int NOT_SIGNED_IN = 7013;

    /** The extra of the sign-in screen's result */
    public static final String SIGN_IN_RESULT = "HUAWEIID_SIGNIN_RESULT";

    public static boolean hmsCoreInstalled = true;
    public static AntiAddictionCallback antiAddictionCallback;
    public static AuthAccount signedIn;
    public static final Map<String, AuthAccount> accounts = new LinkedHashMap<>();
    public static final Map<String, Achievement> achievements = new LinkedHashMap<>();
    /** Each account's copy of an achievement, by account and achievement id */
    public static final Map<String, Achievement> progress = new HashMap<>();
    public static final Map<String, Ranking> rankings = new LinkedHashMap<>();
    /** Every score submitted or declared, unranked */
    public static final Map<String, List<RankingScore>> scores = new HashMap<>();

    public interface Answer<T>
    {
        T get() throws ApiException;
    }

    /**
     * A completed task with the answer, or the server's refusal: HMS Core missing, no account
     * signed in where one is needed, or the refusal the answer throws.
     */
    public static <T> Task<T> answer(boolean needsSignIn, Answer<T> answer)
    {
        try
        {
            if (!hmsCoreInstalled)
            {
                throw error( SERVICE_MISSING, "HMS Core is not installed" );
            }
            if (needsSignIn && signedIn == null)
            {
                throw error( NOT_SIGNED_IN, "No account is signed in" );
            }
            return Task.success( answer.get() );
        }
        catch (ApiException e)
        {
            return Task.failure( e );
        }
    }

    public static ApiException error(int code, String message)
    {
        return new ApiException( new Status( code, message ) );
    }

    public static void reset()
    {
        hmsCoreInstalled = true;
        antiAddictionCallback = null;
        signedIn = null;
        accounts.clear();
        achievements.clear();
        progress.clear();
        rankings.clear();
        scores.clear();
    }

    public static void addAccount(String id, String displayName, String iconUrl, boolean isSignedIn)
    {
        AuthAccount account = new AuthAccount( id, displayName, iconUrl );
        accounts.put( id, account );
        if (isSignedIn)
        {
            signedIn = account;
        }
    }

    /** type: 1 standard, 2 incremental; state: 3 unlocked, 1 revealed, 2 hidden */
    public static void addAchievement(String id, String name, int type, int allSteps, int state)
    {
        achievements.put( id, new Achievement( id, name, type, allSteps, state, 0 ) );
    }

    /** order: 1 largest first, 0 smallest first */
    public static void addRanking(String id, String name, int order)
    {
        rankings.put( id, new Ranking( id, name, order ) );
    }

    public static void addScore(String rankingId, String accountId, long value, long ageMillis, String tag)
    {
        addScore( rankingId, account( accountId ), value, System.currentTimeMillis() - ageMillis, tag );
    }

    public static void addScore(String rankingId, AuthAccount account, long value, long timestamp, String tag)
    {
        scores.computeIfAbsent( rankingId, id -> new ArrayList<>() ).add( new RankingScore( new Player( account ), 0, value, tag, timestamp ) );
    }

    /** The person chooses an account on the sign-in screen: the screen's result data. */
    public static Intent chooseAccount(String accountId) throws JSONException
    {
        signedIn = account( accountId );
        return signInResult( new AccountAuthResult( new Status( 0, "OK" ), signedIn ) );
    }

    /** The person cancels the sign-in screen: the screen's result data. */
    public static Intent cancelSignIn() throws JSONException
    {
        return signInResult( new AccountAuthResult( new Status( SIGN_IN_CANCELLED, "Sign-in cancelled" ), null ) );
    }

    /** The player's play time is over: HMS tells the game to exit. */
    public static void endPlayTime()
    {
        if (antiAddictionCallback != null)
        {
            antiAddictionCallback.onExit();
        }
    }

    private static AuthAccount account(String id)
    {
        AuthAccount account = accounts.get( id );
        if (account == null)
        {
            throw new IllegalArgumentException( "No account " + id );
        }
        return account;
    }

    private static Intent signInResult(AccountAuthResult result) throws JSONException
    {
        return new Intent().putExtra( SIGN_IN_RESULT, result.toJson() );
    }
}

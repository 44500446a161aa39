/*
 * Implements the leaderboards service on the HMS rankings client. Most requests start an
 * asynchronous HMS task whose listeners dispatch a result or error event through the extension
 * context. Rankings, score pages and the current player's score are converted by
 * HuaweiGameServiceUtils. Before each score query, timeDimensionFromSpan maps the time-span name
 * to an HMS time dimension. Opening the leaderboard UI registers this object as an activity-state
 * listener and launches the HMS intent with RC_DISPLAY_LEADERBOARD_UI; onActivityResult matches
 * that code, unregisters, and dispatches leaderboard:ui:closed. The single context field is shared
 * by the request methods and their callbacks until dispose clears it.
 */
package com.elsarix.extension.gameservices.services.huawei.leaderboards;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.LeaderboardEvent;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;

import java.util.ArrayList;
import java.util.List;

public class HuaweiLeaderboards
        extends ActivityStateListener
        implements ILeaderboards
{

    public final static String TAG = HuaweiLeaderboards.class.getSimpleName();
    /**
     * Request code for the leaderboard screen. onActivityResult checks it to recognise that
     * screen's result among the others it sees.
     */
    public static final int RC_DISPLAY_LEADERBOARD_UI = 98560001;




    /**
     * The context provides the activity for HMS clients, dispatches events and launches
     * activities. It must stay set until dispose.
     */
    public HuaweiLeaderboards(IActivityResultExtensionContext extContext)
    {
        _extContext = extContext;
    }




    @Override
    public void loadLeaderboards(Boolean forceReload)
    {
        Logger.d( TAG, "loadLeaderboards( %s )", (forceReload) ? "true" : "false" );
        try
        {
            // Fetches the ranking list with the caller's reload flag. Results come back only
            // through the listeners below.
            Games.getRankingsClient( _extContext.getActivity() )
                    .getRankingSummary( forceReload )
                    .addOnSuccessListener( new OnSuccessListener<List<Ranking>>()
                    {
                        @Override
                        public void onSuccess(List<Ranking> rankings)
                        {
                            // A null list is logged as 0 and treated as empty, so
                            // leaderboards:loaded is still dispatched, with no entries.
                            Logger.d( TAG, "loadLeaderboards: onSuccess: [%d]", (rankings == null) ? 0 : rankings.size() );
                            ArrayList<Leaderboard> _leaderboards = new ArrayList<Leaderboard>();
                            if (rankings != null)
                            {
                                for (Ranking ranking : rankings)
                                {
                                    // Each ranking becomes a Leaderboard whose scoreOrder is text,
                                    // such as "largest:first" for HMS order 1.
                                    _leaderboards.add( HuaweiGameServiceUtils.leaderboardFromRanking( ranking ) );
                                }
                            }

                            _extContext.dispatchEvent( "leaderboards:loaded",
                                                       LeaderboardEvent.formatLeaderboardsForEvent( _leaderboards ) );
                        }
                    } )
                    .addOnFailureListener( new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            Logger.d( TAG, "loadLeaderboards: onFailure: %s", e.getMessage() );
                            // The payload comes from formatErrorForEvent, so an HMS 7002 failure
                            // arrives with code 7.
                            _extContext.dispatchEvent( "leaderboards:error",
                                                       HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                        }
                    } );
        } catch (Exception e)
        {
            // Only exceptions thrown while building or starting the request land here.
            // Asynchronous failures go through onFailure.
            Errors.handleException( e );
        }
    }


    @Override
    public void displayLeaderboardUI(String leaderboardId)
    {
        Logger.d( TAG, "displayLeaderboardUI( %s )", leaderboardId );
        try
        {
            // The activity is started only from the success listener, once HMS has produced the
            // intent for this ranking.
            Games.getRankingsClient( _extContext.getActivity() )
                    .getRankingIntent( leaderboardId )
                    .addOnSuccessListener( new OnSuccessListener<Intent>()
                    {
                        @Override
                        public void onSuccess(Intent intent)
                        {
                            // The listener must be registered before the launch, or
                            // onActivityResult would not see RC_DISPLAY_LEADERBOARD_UI.
                            _extContext.registerActivityStateListener( HuaweiLeaderboards.this );
                            _extContext.startActivityForResult( intent, RC_DISPLAY_LEADERBOARD_UI );
                        }
                    } )
                    .addOnFailureListener( new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            Errors.handleException( e );
                            // Uses the same leaderboard:ui:closed event as onActivityResult, so
                            // callers see one closing event whether or not the UI opened.
                            _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
                        }
                    } );
        } catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void loadPlayerCenteredScores(String leaderboardId, int numberOfScores, String timeSpan, String collection, Boolean forceReload)
    {
        Logger.d( TAG, "loadPlayerCenteredScores( %s, %d, %s, %s, %s )", leaderboardId, numberOfScores, timeSpan, collection, (forceReload) ? "true" : "false" );
        try
        {
            // The span is mapped before the call, so "weekly" becomes dimension 1. numberOfScores
            // and forceReload go to HMS unchanged.
            Games.getRankingsClient( _extContext.getActivity() )
                    .getPlayerCenteredRankingScores( leaderboardId, timeDimensionFromSpan( timeSpan ), numberOfScores, forceReload )
                    .addOnSuccessListener( new OnSuccessListener<RankingsClient.RankingScores>()
                    {
                        @Override
                        public void onSuccess(RankingsClient.RankingScores rankingScores)
                        {
                            Logger.d( TAG, "loadPlayerCenteredScores: onSuccess" );
                            ArrayList<LeaderboardScore> _scores = new ArrayList<LeaderboardScore>();

                            // The ranking metadata is converted and passed to formatScoresForEvent
                            // alongside the scores, tying the page to its leaderboard.
                            Leaderboard leaderboard = HuaweiGameServiceUtils.leaderboardFromRanking( rankingScores.getRanking() );
                            // A null score list yields an empty list rather than an error, so the
                            // loaded event is still dispatched.
                            if (rankingScores.getRankingScores() != null)
                            {
                                for (RankingScore score : rankingScores.getRankingScores())
                                {
                                    _scores.add( HuaweiGameServiceUtils.fromRankingScore( score ) );
                                }
                            }
                            // Player-centred results use their own loaded and error event names,
                            // separate from the top-scores events.
                            _extContext.dispatchEvent( "leaderboard:playercenteredscores:loaded",
                                                       LeaderboardEvent.formatScoresForEvent( leaderboard, _scores ) );
                        }
                    } )
                    .addOnFailureListener( new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            Logger.d( TAG, "loadPlayerCenteredScores: onFailure: %s", e.getMessage() );
                            _extContext.dispatchEvent( "leaderboard:playercenteredscores:error",
                                                       HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                        }
                    } );
        } catch (Exception e)
        {
            // Catches only synchronous failures. An unmatched span is not one of them, since
            // timeDimensionFromSpan maps it to 2.
            Errors.handleException( e );
        }
    }


    @Override
    public void loadTopScores(String leaderboardId, int numberOfScores, String timeSpan, String collection, Boolean forceReload)
    {
        Logger.d( TAG, "loadTopScores( %s, %d, %s, %s, %s )", leaderboardId, numberOfScores, timeSpan, collection, (forceReload) ? "true" : "false" );
        try
        {
            // Same flow as the player-centred query, except that HMS returns the top of the
            // ranking instead of the page around the player.
            Games.getRankingsClient( _extContext.getActivity() )
                    .getRankingTopScores( leaderboardId, timeDimensionFromSpan( timeSpan ), numberOfScores, forceReload )
                    .addOnSuccessListener( new OnSuccessListener<RankingsClient.RankingScores>()
                    {
                        @Override
                        public void onSuccess(RankingsClient.RankingScores rankingScores)
                        {
                            // The log shows -1 for a null score list, so it can be told apart from
                            // an empty one, which logs 0.
                            Logger.d( TAG, "loadTopScores: onSuccess: [%d]", (rankingScores.getRankingScores() == null) ? -1 : rankingScores.getRankingScores().size() );
                            ArrayList<LeaderboardScore> _scores = new ArrayList<LeaderboardScore>();

                            // As in the player-centred query, the ranking is converted once and
                            // sent with the scores.
                            Leaderboard leaderboard = HuaweiGameServiceUtils.leaderboardFromRanking( rankingScores.getRanking() );
                            if (rankingScores.getRankingScores() != null)
                            {
                                for (RankingScore score : rankingScores.getRankingScores())
                                {
                                    _scores.add( HuaweiGameServiceUtils.fromRankingScore( score ) );
                                }
                            }
                            // The top-scores results dispatch leaderboard:topscores:loaded, and
                            // failures dispatch leaderboard:topscores:error.
                            _extContext.dispatchEvent( "leaderboard:topscores:loaded",
                                                       LeaderboardEvent.formatScoresForEvent( leaderboard, _scores ) );
                        }
                    } )
                    .addOnFailureListener( new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            Logger.d( TAG, "loadTopScores: onFailure: %s", e.getMessage() );
                            _extContext.dispatchEvent( "leaderboard:topscores:error",
                                                       HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                        }
                    } );
        } catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void loadPlayerScore(String leaderboardId, String timeSpan, String collection)
    {
        Logger.d( TAG, "loadPlayerScore( %s, %s, %s )", leaderboardId, timeSpan, collection );
        try
        {
            // This query takes no count or reload flag, so only the span is mapped before the
            // call.
            Games.getRankingsClient( _extContext.getActivity() )
                    .getCurrentPlayerRankingScore( leaderboardId, timeDimensionFromSpan( timeSpan ) )
                    .addOnSuccessListener( new OnSuccessListener<RankingScore>()
                    {
                        @Override
                        public void onSuccess(RankingScore rankingScore)
                        {
                            Logger.d( TAG, "loadPlayerCenteredScores: onSuccess" );
                            ArrayList<LeaderboardScore> _scores = new ArrayList<LeaderboardScore>();
                            // The single score is wrapped in a one-element list so
                            // formatScoresForEvent can be reused. Leaderboard is passed as null
                            // because this callback receives only the score.
                            _scores.add( HuaweiGameServiceUtils.fromRankingScore( rankingScore ) );
                            _extContext.dispatchEvent( "leaderboard:playerscore:loaded",
                                                       LeaderboardEvent.formatScoresForEvent( null, _scores ) );
                        }
                    } )
                    .addOnFailureListener( new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            Logger.d( TAG, "loadPlayerCenteredScores: onFailure: %s", e.getMessage() );
                            // Failures use the playerscore error event, so callers can tell them
                            // apart from the page queries.
                            _extContext.dispatchEvent( "leaderboard:playerscore:error",
                                                       HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                        }
                    } );
        } catch (Exception e)
        {
            Errors.handleException( e );
        }

    }


    @Override
    public void loadScores(String leaderboardId, int start, int numberOfScores, String timeSpan, String collection, Boolean forceReload)
    {
        Logger.d( TAG, "loadScores( %s, %d, %d, %s, %s, %s )", leaderboardId, start, numberOfScores, timeSpan, collection, (forceReload) ? "true" : "false" );
    }


    @Override
    public void submitScore(String leaderboardId, long score, String tag)
    {
        Logger.d( TAG, "submitScore( %s, %d, %s )", leaderboardId, score, tag );
        // A null or empty id returns after a log line, so no success or error event is dispatched
        // for it.
        if (leaderboardId == null || leaderboardId.length() == 0)
        {
            Logger.d( TAG, "submitScore:: INVALID LEADERBOARD ID" );
            return;
        }

        try
        {
            // The result variant lets the listeners report the outcome. The returned
            // ScoreSubmissionInfo is not read, and success dispatches an empty payload.
            Games.getRankingsClient( _extContext.getActivity() )
                    .submitScoreWithResult( leaderboardId, score, tag )
                    .addOnSuccessListener( new OnSuccessListener<ScoreSubmissionInfo>()
                    {
                        @Override
                        public void onSuccess(ScoreSubmissionInfo scoreSubmissionInfo)
                        {
                            Logger.d( TAG, "submitScore:: success" );
                            _extContext.dispatchEvent( "leaderboard:submitscore:success", "" );
                        }
                    } )
                    .addOnFailureListener( new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            Logger.d( TAG, "submitScore:: failed: %s", e.getMessage() );
                            // The error payload follows formatErrorForEvent, with code 1 for any
                            // exception that is not an ApiException.
                            _extContext.dispatchEvent( "leaderboard:submitscore:error",
                                                       HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                        }
                    } );
        } catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public boolean isSupported()
    {
        return true;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // data can be null, so it is checked before its extras are read for the log.
        Logger.d( TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, (data == null) ? "null" : DebugUtil.bundleToString( data.getExtras() ) );

        // Other request codes are ignored, so results for other screens neither unregister this
        // listener nor raise a close event.
        if (requestCode == RC_DISPLAY_LEADERBOARD_UI)
        {
            _extContext.unregisterActivityStateListener( this );
            _extContext.dispatchEvent( "leaderboard:ui:closed", "" );
        }
    }



    /**
     * Listeners that fire later and calls made after this read _extContext, so dispose should run
     * only once no request is pending.
     */
    public void dispose()
    {
        _extContext = null;
    }



    // Maps a time span name to an HMS ranking time dimension
    private int timeDimensionFromSpan(String timeSpan)
    {
        // Matching is exact and case-sensitive: "daily" gives 0 and "weekly" gives 1. "alltime",
        // "Daily", "monthly" and any other name give 2.
        switch( timeSpan )
        {

            case "daily":
                return 0;

            case "weekly":
                return 1;

            case "alltime":
            default:
                return 2;
        }
    }


    /**
     * Set in the constructor and cleared only by dispose. It is read by the public methods and by
     * every anonymous HMS listener.
     */
    private IActivityResultExtensionContext _extContext;

}

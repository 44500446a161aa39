/*
 * Stand-in for Huawei Mobile Services (stubs/): rankings and their scores. A board holds each
 * account's best score within the time dimension (0 the last day, 1 the last week, 2 all
 * time), best first by the ranking's order, ranked from 1. An empty board's top scores come
 * with no score list.
 */
package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.HmsStandIn;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.jos.games.ranking.ScoreSubmissionInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingsClient
{
    public static final String SHOW_RANKING_ACTION = "com.huawei.hms.games.SHOW_RANKING";
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static class RankingScores
    {
        private final Ranking mRanking;
        private final List<RankingScore> mScores;

        public RankingScores(Ranking ranking, List<RankingScore> scores)
        {
            mRanking = ranking;
            mScores = scores;
        }

        public Ranking getRanking()
        {
            return mRanking;
        }

        public List<RankingScore> getRankingScores()
        {
            return mScores;
        }
    }

    public Task<List<Ranking>> getRankingSummary(boolean forceReload)
    {
        return HmsStandIn.answer( true, () -> new ArrayList<>( HmsStandIn.rankings.values() ) );
    }

    public Task<Intent> getRankingIntent(String rankingId)
    {
        return HmsStandIn.answer( true, () -> new Intent( SHOW_RANKING_ACTION ).putExtra( "rankingId", ranking( rankingId ).getRankingId() ) );
    }

    /**
     * forceReload is ignored in this stub: each call rebuilds the board from the stored scores,
     * whereas the real client can be told to skip its cache and reload from the server.
     */
    public Task<RankingScores> getRankingTopScores(String rankingId, int timeDimension, int maxResults, boolean forceReload)
    {
        return HmsStandIn.answer( true, () ->
        {
            Ranking ranking = ranking( rankingId );
            List<RankingScore> board = board( ranking, timeDimension );
            return new RankingScores( ranking, board.isEmpty() ? null : board.subList( 0, Math.min( maxResults, board.size() ) ) );
        } );
    }

    /** The scores around the signed-in account's own, which must be on the board. */
    public Task<RankingScores> getPlayerCenteredRankingScores(String rankingId, int timeDimension, int maxResults, boolean forceReload)
    {
        return HmsStandIn.answer( true, () ->
        {
            Ranking ranking = ranking( rankingId );
            List<RankingScore> board = board( ranking, timeDimension );
            int at = board.indexOf( own( board ) );
            int from = Math.max( 0, Math.min( at - maxResults / 2, board.size() - maxResults ) );
            return new RankingScores( ranking, board.subList( from, Math.min( board.size(), from + maxResults ) ) );
        } );
    }

    public Task<RankingScore> getCurrentPlayerRankingScore(String rankingId, int timeDimension)
    {
        return HmsStandIn.answer( true, () -> own( board( ranking( rankingId ), timeDimension ) ) );
    }

    public Task<ScoreSubmissionInfo> submitScoreWithResult(String rankingId, long score, String scoreTips)
    {
        return HmsStandIn.answer( true, () ->
        {
            ranking( rankingId );
            HmsStandIn.addScore( rankingId, HmsStandIn.signedIn, score, System.currentTimeMillis(), scoreTips );
            return new ScoreSubmissionInfo();
        } );
    }

    private static Ranking ranking(String id) throws ApiException
    {
        Ranking ranking = HmsStandIn.rankings.get( id );
        if (ranking == null)
        {
            throw HmsStandIn.error( HmsStandIn.UNKNOWN_ID, "No ranking " + id );
        }
        return ranking;
    }

    private static RankingScore own(List<RankingScore> board) throws ApiException
    {
        for (RankingScore score : board)
        {
            if (score.getScoreOwnerPlayer().getPlayerId().equals( HmsStandIn.signedIn.getOpenId() ))
            {
                return score;
            }
        }
        throw HmsStandIn.error( HmsStandIn.NO_DATA, "No score of the player on this ranking" );
    }

    private static List<RankingScore> board(Ranking ranking, int timeDimension)
    {
        long now = System.currentTimeMillis();
        long since = timeDimension == 0 ? now - DAY : timeDimension == 1 ? now - 7 * DAY : Long.MIN_VALUE;
        Comparator<RankingScore> better = Comparator.comparingLong( RankingScore::getPlayerRawScore );
        if (ranking.getRankingScoreOrder() == 1)
        {
            better = better.reversed();
        }
        Comparator<RankingScore> order = better.thenComparingLong( RankingScore::getScoreTimestamp );

        Map<String, RankingScore> best = new HashMap<>();
        for (RankingScore score : HmsStandIn.scores.getOrDefault( ranking.getRankingId(), List.of() ))
        {
            if (score.getScoreTimestamp() >= since)
            {
                best.merge( score.getScoreOwnerPlayer().getPlayerId(), score, (a, b) -> order.compare( a, b ) <= 0 ? a : b );
            }
        }
        List<RankingScore> sorted = new ArrayList<>( best.values() );
        sorted.sort( order );
        List<RankingScore> board = new ArrayList<>();
        for (RankingScore score : sorted)
        {
            board.add( new RankingScore( score.getScoreOwnerPlayer(), board.size() + 1, score.getPlayerRawScore(),
                    score.getScoreTips(), score.getScoreTimestamp() ) );
        }
        return board;
    }
}

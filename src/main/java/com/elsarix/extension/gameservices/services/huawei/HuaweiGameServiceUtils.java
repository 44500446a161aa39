/*
 * Converts HMS game-service objects (achievements, players, ranking scores and rankings) into the
 * extension's model objects, and turns HMS failures into extension error codes and JSON error
 * strings. The achievements and leaderboards services call these static helpers from their HMS
 * success and failure callbacks to build the payloads of their loaded and error events. Private
 * switch tables translate HMS integer codes into extension values. Each table has a default
 * branch, so an unrecognised code still gives a usable result. The class keeps no state besides
 * its log tag.
 */
package com.elsarix.extension.gameservices.services.huawei;

import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.objects.Leaderboard;
import com.elsarix.extension.gameservices.objects.LeaderboardScore;
import com.elsarix.extension.gameservices.objects.Player;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.ranking.Ranking;
import com.huawei.hms.jos.games.ranking.RankingScore;
import com.huawei.hms.support.account.result.AuthAccount;

import org.json.JSONObject;

public class HuaweiGameServiceUtils
{
    public final static String TAG = HuaweiGameServiceUtils.class.getSimpleName();

    /**
     * Returns a non-null Achievement even when conversion fails. If any getter throws, including
     * on a null argument, the exception goes to Errors.handleException and the fields not yet
     * assigned keep their defaults. points is set to 0 rather than read from the HMS object.
     */
    public static Achievement fromAchievement(com.huawei.hms.jos.games.achievement.Achievement hmsAchievement)
    {
        Achievement achievement = new Achievement();
        try
        {
            Logger.d( TAG, "fromAchievement: [name: %s type: %d state: %d]", hmsAchievement.getDisplayName(), hmsAchievement.getType(), hmsAchievement.getState() );
            achievement.id = hmsAchievement.getId();
            achievement.name = hmsAchievement.getDisplayName();
            achievement.description = hmsAchievement.getDescInfo();
            achievement.points = 0;
            achievement.type = achievementType( hmsAchievement.getType() );
            achievement.state = achievementState( hmsAchievement.getState() );
            // Missing thumbnail URIs become empty strings, so on this path the icon URLs are never
            // null.
            achievement.iconUnlockedUrl = hmsAchievement.getReachedThumbnailUri() == null ? "" : hmsAchievement.getReachedThumbnailUri().toString();
            achievement.iconLockedUrl = hmsAchievement.getVisualizedThumbnailUri() == null ? "" : hmsAchievement.getVisualizedThumbnailUri().toString();
            achievement.currentSteps = hmsAchievement.getReachedSteps( );
            achievement.totalSteps = hmsAchievement.getAllSteps( );
        } catch (Exception e)
        {
            Errors.handleException( null, e );
        }

        return achievement;
    }


    // Maps an HMS achievement state to the extension's achievement state
    private static int achievementState(int state)
    {
        // HMS states 0 and 3 both become 0, and 1 stays 1. State 2 and any unrecognised value fall
        // through to 2, so a state of 5 also gives 2.
        switch( state )
        {
            case 0:
            case 3:
                return 0;
            case 1:
                return 1;
            case 2:
            default:
                return 2;

        }
    }

    // Maps an HMS achievement type to the extension's achievement type
    private static int achievementType(int type)
    {
        // Only HMS type 2 maps to 1. Type 1 and every other value map to 0, so 3 gives 0.
        switch( type )
        {
            case 2:
                return 1;

            case 1:
            default:
                return 0;

        }
    }


    /**
     * Same as passing a null account, so the avatar fallback and the authAccount entry are
     * skipped.
     */
    public static Player fromPlayer(com.huawei.hms.jos.games.player.Player hmsPlayer)
    {
        return fromPlayer( hmsPlayer, null );
    }


    /**
     * Returns null only for a null player. Otherwise it returns a Player, which may be partly
     * filled if a getter throws. The HMS display name fills both alias and displayName, and title
     * is left empty.
     */
    public static Player fromPlayer(com.huawei.hms.jos.games.player.Player hmsPlayer, AuthAccount hmsAccount)
    {
        if (hmsPlayer == null)
        {
            return null;
        }

        Player player = new Player();
        try
        {
            player.id = hmsPlayer.getOpenId();
            player.teamPlayerId = hmsPlayer.getUnionId();
            player.playerId = hmsPlayer.getPlayerId();
            player.alias = hmsPlayer.getDisplayName();
            player.displayName = hmsPlayer.getDisplayName();
            player.title = "";

            // Icon URLs are copied only when HMS reports the image, so otherwise the fields keep
            // the Player defaults.
            if (hmsPlayer.hasIconImage())
            {
                player.iconUrl = hmsPlayer.getIconImageUri().toString();
            }
            if (hmsPlayer.hasHiResImage())
            {
                player.imageUrl = hmsPlayer.getHiResImageUri().toString();
            }

            // putOpt skips null values, so an absent HMS field leaves no key in serviceData rather
            // than a JSON null.
            player.serviceData.putOpt( "openId", hmsPlayer.getOpenId() );
            player.serviceData.putOpt( "openIdSign", hmsPlayer.getOpenIdSign() );
            player.serviceData.putOpt( "unionId", hmsPlayer.getUnionId() );
            player.serviceData.putOpt( "accessToken", hmsPlayer.getAccessToken() );
            if (hmsAccount != null)
            {
                // The account avatar is only a fallback used while iconUrl is still null, so the
                // player's own icon image takes precedence.
                if (hmsAccount.getAvatarUriString() != null && player.iconUrl == null)
                {
                    player.iconUrl = hmsAccount.getAvatarUriString();
                }
                player.serviceData.putOpt( "authAccount", hmsAccount.toJsonObject() );
            }

        } catch (Exception e)
        {
            Errors.handleException( e );
        }
        return player;
    }


    /**
     * Gives 1 for a null exception or any non-ApiException. For an ApiException the HMS status
     * code goes through convertStatusCode, so code 7005 gives 10.
     */
    public static int getStatusCodeForException(Exception e)
    {
        int statusCode = 1; // ERROR_GENERAL
        if (e == null)
        {
            return statusCode;
        } else if (e instanceof ApiException)
        {
            ApiException ae = (ApiException) e;
            statusCode = HuaweiGameServiceUtils.convertStatusCode( ae.getStatusCode() );
        }
        return statusCode;
    }


    // Maps an HMS status code to the extension's error code; unknown codes pass through
    public static int convertStatusCode(int statusCode)
    {

        // 7006 and 7001 both give 1, 7002 gives 7, 7013 gives 4 and 7005 gives 10. 7018 is
        // returned unchanged, the same as the default.
        switch( statusCode )
        {
            case 7006:
                return 1;

            case 7005:
                return 10;

            case 7002:
                return 7;

            case 7013:
                return 4;

            case 7001:
                return 1;

            case 7018:
                return 7018;

            default:
                return statusCode;
        }
    }


    /**
     * Builds the JSON payload for error events, for example {"code":10,"message":...} for an HMS
     * 7005 failure. A null message is dropped by putOpt, leaving only the code.
     */
    public static String formatErrorForEvent(Exception exception)
    {
        try
        {
            JSONObject o = new JSONObject();
            if (exception != null)
            {
                o.putOpt( "code", HuaweiGameServiceUtils.getStatusCodeForException( exception ) );
                o.putOpt( "message", exception.getMessage() );
            } else
            {
                // A null exception gives code -1 here, unlike the 1 that getStatusCodeForException
                // returns for null.
                o.put( "code", -1 );
                o.put( "message", "Unknown error" );
            }
            return o.toString();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only if building the JSON throws, so callers still receive a parseable empty
        // object.
        return "{}";
    }


    public static LeaderboardScore fromRankingScore(RankingScore hmsScore)
    {
        LeaderboardScore score = new LeaderboardScore();
        // The owner is converted without account data, so its serviceData has no authAccount
        // entry.
        score.player = fromPlayer( hmsScore.getScoreOwnerPlayer() );
        score.displayRank = hmsScore.getDisplayRank();
        score.displayScore = hmsScore.getRankingDisplayScore();
        score.rank = hmsScore.getPlayerRank();
        score.rawScore = hmsScore.getPlayerRawScore();
        score.tag = hmsScore.getScoreTips();
        score.timestamp = hmsScore.getScoreTimestamp();

        return score;
    }

    public static Leaderboard leaderboardFromRanking(Ranking ranking)
    {
        Leaderboard leaderboard = new Leaderboard();
        leaderboard.id = ranking.getRankingId();
        leaderboard.displayName = ranking.getRankingDisplayName();
        leaderboard.scoreOrder = leaderboardScoreOrder( ranking.getRankingScoreOrder() );
        leaderboard.imageUrl = ranking.getRankingImageUri().toString();

        return leaderboard;

    }

    private static String leaderboardScoreOrder(int order)
    {
        // 1 gives "largest:first". 0 and any other value give "smallest:first".
        switch( order )
        {
            case 1:
                return "largest:first";

            case 0:
            default:
                return "smallest:first";
        }
    }
}

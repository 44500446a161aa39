/*
 * Implements the achievements service on the HMS achievements client. Each call asks Games for a
 * client bound to the context's current activity. Loading is asynchronous: the HMS success
 * callback converts the list through HuaweiGameServiceUtils and dispatches achievements:loaded,
 * and a failure dispatches achievements:error with a JSON error payload. Showing the UI registers
 * this object as an activity-state listener before launching the HMS intent. onActivityResult then
 * unregisters it and dispatches achievements:ui:closed, and the same event is also sent if the
 * intent cannot be obtained. Reveal, unlock and step updates ignore the returned tasks and send no
 * events.
 */
package com.elsarix.extension.gameservices.services.huawei.achievements;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.AchievementsEvent;
import com.elsarix.extension.gameservices.objects.Achievement;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.huawei.HuaweiGameServiceUtils;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.jos.games.Games;

import java.util.ArrayList;
import java.util.List;

public class HuaweiAchievements
        extends ActivityStateListener
        implements IAchievements
{

    public final static String TAG = HuaweiAchievements.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult for the achievements screen. onActivityResult
     * compares against it to recognise that screen's result.
     */
    public static final int RC_DISPLAY_ACHIEVEMENTS_UI = 98560011;


    /**
     * The context supplies the activity for HMS clients, event dispatch and activity launching. It
     * must stay set until dispose.
     */
    public HuaweiAchievements(IActivityResultExtensionContext extContext)
    {
        _extContext = extContext;
    }




    @Override
    public boolean canResetAchievements()
    {
        return false;
    }




    @Override
    public void loadAchievements(Boolean forceReload)
    {
        Logger.d( TAG, "loadAchievements( %s )", (forceReload) ? "true" : "false" );
        try
        {
            // forceReload is handed straight to HMS. The results arrive later on the listeners,
            // not as a return value.
            Games.getAchievementsClient( _extContext.getActivity() )
                    .getAchievementList( forceReload )
                    .addOnSuccessListener( new OnSuccessListener<List<com.huawei.hms.jos.games.achievement.Achievement>>()
                    {
                        @Override
                        public void onSuccess(List<com.huawei.hms.jos.games.achievement.Achievement> achievements)
                        {
                            Logger.d( TAG, "loadAchievements(): success: [%d]", achievements.size() );
                            // Converted achievements keep the HMS list order. An empty list still
                            // dispatches achievements:loaded.
                            ArrayList<Achievement> _achievements = new ArrayList<Achievement>();
                            for (com.huawei.hms.jos.games.achievement.Achievement achievement : achievements)
                            {
                                _achievements.add( HuaweiGameServiceUtils.fromAchievement( achievement ) );
                            }
                            _extContext.dispatchEvent( "achievements:loaded",
                                                       AchievementsEvent.formatAchievementsForEvent( _achievements ) );
                        }
                    } )
                    .addOnFailureListener( new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            Logger.d( TAG, "loadAchievements(): failure: %s", e.getMessage() );
                            _extContext.dispatchEvent( "achievements:error",
                                                       HuaweiGameServiceUtils.formatErrorForEvent( e ) );
                        }
                    } );


        } catch (Exception e)
        {
            // Catches only exceptions thrown while starting the request. Asynchronous failures
            // arrive through onFailure instead.
            Errors.handleException( e );
        }
    }


    @Override
    public void displayAchievementsUI()
    {
        Logger.d( TAG, "displayAchievementsUI()" );
        try
        {
            Games.getAchievementsClient( _extContext.getActivity() )
                    .getShowAchievementListIntent()
                    .addOnSuccessListener( new OnSuccessListener<Intent>()
                    {
                        @Override
                        public void onSuccess(Intent intent)
                        {
                            // Registration must come before the launch so that onActivityResult
                            // receives the result for RC_DISPLAY_ACHIEVEMENTS_UI.
                            _extContext.registerActivityStateListener( HuaweiAchievements.this );
                            _extContext.startActivityForResult( intent, RC_DISPLAY_ACHIEVEMENTS_UI );
                        }
                    } )
                    .addOnFailureListener( new OnFailureListener()
                    {
                        @Override
                        public void onFailure(Exception e)
                        {
                            Errors.handleException( e );
                            // Sending the closed event here means callers get the same closing
                            // event whether or not the UI ever opened.
                            _extContext.dispatchEvent( "achievements:ui:closed", "" );
                        }
                    } );
        } catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void achievementReveal(String id)
    {
        Logger.d( TAG, "achievementReveal( %s )", id );
        try
        {
            // The task returned by visualize is not observed, so its outcome raises no event. Only
            // exceptions thrown synchronously reach the catch, and the same holds for reach,
            // makeSteps and grow below.
            Games.getAchievementsClient( _extContext.getActivity() ).visualize( id );

        } catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void achievementUnlock(String id)
    {
        Logger.d( TAG, "achievementUnlock( %s )", id );
        try
        {
            Games.getAchievementsClient( _extContext.getActivity() ).reach( id );

        } catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void achievementStepsSet(String id, int steps)
    {
        Logger.d( TAG, "achievementStepsSet( %s, %d )", id, steps );
        try
        {
            // The set operation maps to HMS makeSteps, while the increment operation below maps to
            // grow.
            Games.getAchievementsClient( _extContext.getActivity() ).makeSteps( id, steps );

        } catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void achievementStepsIncrement(String id, int increment)
    {
        Logger.d( TAG, "achievementStepsIncrement( %s, %d )", id, increment );
        try
        {
            Games.getAchievementsClient( _extContext.getActivity() ).grow( id, increment );

        } catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void resetAchievements()
    {
        Logger.d( TAG, "resetAchievements()" );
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
        if (requestCode == RC_DISPLAY_ACHIEVEMENTS_UI)
        {
            _extContext.unregisterActivityStateListener( this );
            _extContext.dispatchEvent( "achievements:ui:closed", "" );
        }
    }



    /**
     * Pending HMS callbacks and later calls use _extContext, so dispose should run only once no
     * request is outstanding.
     */
    public void dispose()
    {
        _extContext = null;
    }


    /**
     * Set in the constructor and cleared only by dispose. It is read by the public methods and by
     * every anonymous HMS listener.
     */
    private IActivityResultExtensionContext _extContext;

}

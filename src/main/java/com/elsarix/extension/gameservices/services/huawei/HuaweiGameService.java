/*
 * Connects the Huawei Mobile Services game and account APIs to the extension's IGameService
 * contract, reporting asynchronous outcomes as named events through the shared extension context.
 * initialiseService must run first: it sets up the HMS application and AGConnect, then starts the
 * JOS init task, whose success sets _initialised and probes the current player to seed
 * _isSignedIn. signIn either launches the interactive sign-in activity, whose result comes back
 * through onActivityResult, or runs a silent sign-in. Both paths end in completeSignInProcess,
 * which caches the account and player. signOut and disconnect clear that cache, while loadPlayer
 * and getPlayer read or refresh the cached player.
 */
package com.elsarix.extension.gameservices.services.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IActivityResultExtensionContext;
import com.elsarix.extension.gameservices.events.GameServicesEvent;
import com.elsarix.extension.gameservices.events.PlayerEvent;
import com.elsarix.extension.gameservices.services.IAchievements;
import com.elsarix.extension.gameservices.services.IAuthUtil;
import com.elsarix.extension.gameservices.services.IGameService;
import com.elsarix.extension.gameservices.services.ILeaderboards;
import com.elsarix.extension.gameservices.services.IPlayers;
import com.elsarix.extension.gameservices.services.IQuests;
import com.elsarix.extension.gameservices.services.ISavedGames;
import com.elsarix.extension.gameservices.services.IScreenRecording;
import com.elsarix.extension.gameservices.services.ITurnBasedMultiplayer;
import com.elsarix.extension.gameservices.services.Service;
import com.elsarix.extension.gameservices.services.huawei.achievements.HuaweiAchievements;
import com.elsarix.extension.gameservices.services.huawei.leaderboards.HuaweiLeaderboards;
import com.elsarix.extension.gameservices.utils.Errors;
import com.elsarix.extension.gameservices.utils.Logger;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Passed as the AntiAddictionCallback in AppParams during initialiseService, so JOS reaches this
 * object through onExit.
 */
public class HuaweiGameService
    extends ActivityStateListener
    implements IGameService, AntiAddictionCallback
{
	public static final String TAG = HuaweiGameService.class.getSimpleName();

	/**
	 * Given to startActivityForResult in signIn and matched in onActivityResult; results carrying
	 * any other request code are ignored there.
	 */
	public static final int RC_HUAWEI_SIGN_IN_INTENT = 90302;


	public HuaweiGameService( IActivityResultExtensionContext extContext )
	{
		_extContext = extContext;
	}

	
	/**
	 * Returns true once the init task has been started, not once it finishes; completion is
	 * reported by the "initialised" or "initialised_error" event. A synchronous exception returns
	 * false and leaves _initialised false.
	 */
	@Override
	public boolean initialiseService( Service service )
	{
		Logger.d(TAG, "initialiseService()" );
		// Reset so that isInitialised reports false until this attempt's success listener runs,
		// including when the service is initialised again.
		_initialised   = false;
		_service       = service;

		try
		{
			Context context = _extContext.getActivity();

			HuaweiMobileServicesUtil.setApplication( _extContext.getActivity().getApplication() );

			//
			//  If the AGC configuration file exists, initialise AGConnect from it
			//
			if (configurationFileExists( context ))
				{
					// The asset is opened twice: configurationFileExists only probes for it, and
					// this stream feeds the options builder. When the asset is absent, AGConnect
					// setup is skipped and the JOS init still goes ahead.
					AGConnectInstance.initialize( context, new AGConnectOptionsBuilder().setInputStream( context.getAssets().open( "agconnect-services.json" ) ) );
				}

			AccountAuthParams authParams  = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
			JosAppsClient josAppsClient   = JosApps.getJosAppsClient( _extContext.getActivity() );

			ResourceLoaderUtil.setmContext(_extContext.getActivity() );

			// Passing this as the callback is what routes anti-addiction exits to onExit.
			Task<Void> initService        = josAppsClient.init( new AppParams( authParams, this ) );

			initService
			.addOnSuccessListener(
			(aVoid) ->
			{
				Logger.d(TAG, "initialiseService::onSuccessListener()" );
				// Set before the player probe finishes; the "initialised" event is sent only after
				// getCurrentPlayer completes, whether it succeeds or fails.
				_initialised = true;

			    Task<Player> playerTask = Games.getPlayersClient( _extContext.getActivity() ).getCurrentPlayer();
			    playerTask.addOnCompleteListener( new OnCompleteListener<Player>()
			    {
			        @Override
			        public void onComplete(Task<Player> task)
			        {
						// A failed current-player lookup is treated as signed out, not as an init
						// error.
						_isSignedIn = task.isSuccessful();
						Logger.d(TAG, "initialiseService::getCurrentPlayer(): %b", _isSignedIn);
						_extContext.dispatchEvent( "initialised", "" );
			        }
			    });

			} )
			.addOnFailureListener(
			(e) ->
			{
				// _initialised stays false here, and the converted code and raw message go out in
				// the error payload.
				int code = HuaweiGameServiceUtils.getStatusCodeForException( e );
				String message = e.getMessage();
				Logger.d(TAG, "initialiseService::onFailureListener( [%d:%s] )", code, e.getMessage() );

				 _extContext.dispatchEvent( "initialised_error", GameServicesEvent.formatForErrorEvent( code, message ) );
			} );


			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return false;
	}

	
	/**
	 * Probes by opening and closing the asset; any IOException, such as a missing file, yields
	 * false.
	 */
	private boolean configurationFileExists(Context context)
	{
		try
		{
			InputStream file = context.getAssets().open( "agconnect-services.json" );
			file.close();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}


	@Override
	public boolean isInitialised()
	{
		return _initialised;
	}
	

	@Override
	public boolean showUI( String type )
	{
		// Returns false for every type, so no UI is shown.
		return false;
	}


	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		Logger.d( TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, (data == null) ? "null" : DebugUtil.bundleToString( data.getExtras() ) );

		// Only the sign-in request is handled. A null intent, an empty result string or a parse
		// failure each dispatch "signin:failed" with code -1.
		if (RC_HUAWEI_SIGN_IN_INTENT == requestCode)
		{
			if (data == null)
			{
				_extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( -1, "No data returned" ) );
				return;
			}

			String authHuaweiIdTaskStr = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
			if (TextUtils.isEmpty( authHuaweiIdTaskStr ))
			{
				_extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( -1, "Sign-in result not available" ) );
				return;
			}

			try
			{
				AccountAuthResult result = new AccountAuthResult().fromJson( authHuaweiIdTaskStr );
				Logger.d(TAG, "onActivityResult(): sign in result: [%d] %s", result.getStatus().getStatusCode(), result.toJson() );
				// Status 0 counts as success and hands the account to completeSignInProcess. Any
				// other status is converted by convertStatusCode and sent with the status message.
				if (0 == result.getStatus().getStatusCode())
				{
					completeSignInProcess( result.getAccount() );
				}
				else
				{
					_extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( HuaweiGameServiceUtils.convertStatusCode(result.getStatus().getStatusCode()), result.getStatus().getStatusMessage() ) );
				}
			}
			catch (Exception e)
			{
				Errors.handleException( e );
				_extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( -1, "Failed to read account information" ) );
			}
		}
	}


	@Override
	public void onExit()
	{
		Logger.d( TAG, "onExit()" );
		// Forwards the anti-addiction exit as "addiction_prevention" with an empty payload.
		_extContext.dispatchEvent( "addiction_prevention", "" );
	}

	/**
	 * ACHIEVEMENTS
	 */
	
	@Override
	public IAchievements achievements()
	{
		// Created on first use and reused on later calls.
		if (_achievements == null)  {
			_achievements = new HuaweiAchievements( _extContext );
		}

		return _achievements;
	}
	
	
	
	/**
	 * AUTHENTICATION
	 */
	
	@Override
	public boolean register()
	{
		// Registration is not supported, so this always returns false.
		return false;
	}


	@Override
	public boolean isSignedIn()
	{
		return _isSignedIn;
	}


	@Override
	public boolean signIn( boolean silently )
	{
		Logger.d(TAG, "signIn( %b )", silently );

		Activity  activity    = _extContext.getActivity();

		try
		{
			// The interactive intent is used only when not signed in and silently is false.
			// signIn(false) while already signed in therefore takes the silent path. A true return
			// means the request started; outcomes arrive as events.
			if (!_isSignedIn && !silently)
			{
				AccountAuthParams params = getHuaweiIdParams();
				AccountAuthService service = AccountAuthManager.getService( activity, params );
				Intent intent = service.getSignInIntent();

				_extContext.startActivityForResult( intent, RC_HUAWEI_SIGN_IN_INTENT );
			}
			else
			{
				AccountAuthParams params = getHuaweiIdParams();
				AccountAuthService service = AccountAuthManager.getService( activity, params );

				Task<AuthAccount> huaweiAccountTask = service.silentSignIn();
				huaweiAccountTask
				.addOnSuccessListener(
				(authHuaweiId) ->
				{
					Logger.d(TAG, "signIn(silently): Authentication succeeded." );
					completeSignInProcess( authHuaweiId );
				} )
				.addOnFailureListener(
				(e) ->
				{
					int code = HuaweiGameServiceUtils.getStatusCodeForException( e );
					Logger.d(TAG, "signIn(silently): FAILED: %d", code );
					// A failed silent sign-in clears _isSignedIn even if the player was previously
					// signed in.
					_isSignedIn = false;

					_extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( code, e.getMessage() ) );
				} );
			}
			return true;
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return false;
	}


	/**
	 * Second stage of sign-in: fetches the game player. The account and player are stored, and the
	 * session marked signed in, only when that fetch succeeds. On failure the account is discarded
	 * and "signin:failed" is sent.
	 */
	private void completeSignInProcess( AuthAccount authHuaweiId )
	{
		Logger.d( TAG, "completeSignInProcess()" );
		Games.getPlayersClient( _extContext.getActivity() ).getGamePlayer()
				.addOnSuccessListener( player ->
				{
					// The fields are assigned before logging, and the logging is wrapped, so an
					// exception from a player getter cannot skip the _isSignedIn update and
					// success event below.
					try
					{
						Logger.d( TAG, "completeSignInProcess(): SUCCESS" );

						_authAccount = authHuaweiId;
						_player = player;

						Logger.d( TAG, "player: accessToken: %s", player.getAccessToken() == null ? "null" : "<redacted>" );
						Logger.d( TAG, "player: displayName: %s", _player.getDisplayName() );
						Logger.d( TAG, "player: unionId: %s", _player.getUnionId() );
						Logger.d( TAG, "player: openId: %s", _player.getOpenId() );
						Logger.d( TAG, "player: playerId: %s", _player.getPlayerId() );
						Logger.d( TAG, "player: image: %s", _player.getHiResImageUri() == null ? "null" : _player.getHiResImageUri().toString() );
						Logger.d( TAG, "player: icon: %s", _player.getIconImageUri() == null ? "null" : _player.getIconImageUri().toString() );
						Logger.d( TAG, "player: player sign: %s", _player.getPlayerSign() );
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					_isSignedIn = true;
					_extContext.dispatchEvent( "signin:success", "" );
				} )
				.addOnFailureListener( e ->
				{
					int code = HuaweiGameServiceUtils.getStatusCodeForException( e );
					Logger.d( TAG, "completeSignInProcess(): FAILED: %d", code );
					_isSignedIn = false;
					_extContext.dispatchEvent( "signin:failed", GameServicesEvent.formatForErrorEvent( code, e.getMessage() ) );
				} );
	}

	/**
	 * Builds new params from the game default each time, so signIn, signOut and disconnect all
	 * request the same service configuration.
	 */
	private AccountAuthParams getHuaweiIdParams()
	{
		AccountAuthParamsHelper paramsHelper = new AccountAuthParamsHelper( AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME );
		return paramsHelper.createParams();
	}


	@Override
	public boolean signOut()
	{
		Logger.d( TAG, "signOut()" );
		// When not signed in, nothing is requested, no event is sent and the method returns false.
		if (isSignedIn())
		{

			AccountAuthParams params = getHuaweiIdParams();
			AccountAuthService service = AccountAuthManager.getService( _extContext.getActivity(), params );
			service.signOut().addOnCompleteListener( task ->
			{
				Logger.d( TAG, "signOut():complete" );

				// Cleared in a complete listener, so this runs whether the sign-out task succeeds
				// or fails. Until then isSignedIn still reports true.
				_authAccount = null;
				_player = null;
				_isSignedIn = false;

				_extContext.dispatchEvent( "signout:success", "" );
			} );

			return true;
		}
		return false;
	}


	@Override
	public boolean disconnect()
	{
		Logger.d( TAG, "disconnect()" );
		// Sends the same sign-out request and the same "signout:success" event as signOut.
		if (isSignedIn())
		{
			AccountAuthService service = AccountAuthManager.getService( _extContext.getActivity(), getHuaweiIdParams() );
			service.signOut().addOnCompleteListener( task ->
			{
				Logger.d( TAG, "disconnect():complete" );

				_authAccount = null;
				_player = null;
				_isSignedIn = false;

				_extContext.dispatchEvent( "signout:success", "" );
			} );

			return true;
		}
		return false;
	}



	@Override
	public boolean loadPlayer()
	{
		Logger.d(TAG, "loadPlayer()" );

		if (isSignedIn())
		{
			Games.getPlayersClient(_extContext.getActivity()).getGamePlayer()
			.addOnSuccessListener(
			(player) ->
			{
				Logger.d(TAG, "getPlayer(): SUCCESS" );

				_player = player;

				// The payload combines the new player with the cached _authAccount from sign-in.
				_extContext.dispatchEvent( "player:loaded", PlayerEvent.formatForEvent( HuaweiGameServiceUtils.fromPlayer( player, _authAccount ) ) );
			} )
			.addOnFailureListener(
			(e) ->
			{
				int code = HuaweiGameServiceUtils.getStatusCodeForException( e );
				Logger.d(TAG, "getPlayer(): FAILED: %d", code );

				// Falls back to a fixed message when no exception object is supplied.
				String message = (e == null) ? "Unknown error" : e.getLocalizedMessage();
				_extContext.dispatchEvent( "player:error", PlayerEvent.formatForError( code, message ) );
			} );
			return true;
		}
		return false;
	}


	@Override
	public boolean loadPlayerIcon( com.elsarix.extension.gameservices.objects.Player player )
	{
		// Dereferences player.iconUrl, so player must be non-null. The loading runs in
		// PlayerIconLoader and this returns true without waiting for it.
		Logger.d( TAG, "loadPlayerIcon( %s )", player.iconUrl );
		( new PlayerIconLoader( _extContext, player ) ).execute();
		return true;
	}


	@Override
	public void loadInvites()
	{

	}

	
	@Override
	public com.elsarix.extension.gameservices.objects.Player getPlayer()
	{
		Logger.d(TAG, "getPlayer()" );
		// With a cached player, the conversion happens synchronously. Otherwise a fetch starts and
		// null is returned; the fetched player is cached without an event, so a later call can
		// return it.
		if (_player != null)
		{
			return HuaweiGameServiceUtils.fromPlayer( _player, _authAccount );
		}
		else
		{
			Games.getPlayersClient(_extContext.getActivity()).getGamePlayer()
			.addOnSuccessListener(
			(player) ->
			{
				Logger.d(TAG, "getPlayer(): SUCCESS" );

				_player = player;
			} )
			.addOnFailureListener(
			(e) ->
			{
				int code = HuaweiGameServiceUtils.getStatusCodeForException( e );
				Logger.d(TAG, "getPlayer(): FAILED: %d", code );
			} );
		}
		return null;
	}

	
	/**
	 * LEADERBOARDS
	 */
	
	@Override
	public ILeaderboards leaderboards()
	{
		if (_leaderboards == null)  {
			_leaderboards = new HuaweiLeaderboards( _extContext );
		}

		return _leaderboards;
	}


	@Override
	public ISavedGames savedGames()
	{
		// Features not provided for this service return null, so callers must check before use.
		return null;
	}


	@Override
	public IPlayers players()
	{
		return null;
	}


	@Override
	public IQuests quests()
	{
		return null;
	}


	@Override
	public IAuthUtil authUtil()
	{
		return null;
	}


	@Override
	public IScreenRecording recording()
	{
		return null;
	}

	@Override
	public ITurnBasedMultiplayer turnBasedMultiplayer()
	{
		return null;
	}




	@Override
	public void dispose()
	{
		// Only the context and service references are released; the cached account, player and
		// helpers remain.
		_extContext         = null;
		_service            = null;
	}
	
	
	/**
	 * Shared by all methods for the activity, event dispatch and startActivityForResult.
	 */
	private IActivityResultExtensionContext _extContext;
	private Service 			_service;
	private boolean 			_initialised = false;
	/**
	 * Written by the init probe, completeSignInProcess, sign-in failure listeners and sign-out
	 * completion.
	 */
	private boolean 			_isSignedIn = false;


	/**
	 * Set together with _player on successful sign-in, and cleared together on sign-out.
	 */
	private AuthAccount			_authAccount;
	private Player				_player;
	
	/**
	 * Created on first use by leaderboards() and achievements().
	 */
	private HuaweiLeaderboards 	_leaderboards = null;
	private HuaweiAchievements 	_achievements = null;
	
}

/*
 * Feature areas sit behind accessors such as achievements and leaderboards, beside the session
 * methods for sign-in and loading the player. The extension context returns each boolean result
 * directly to the application and turns getPlayer's result into JSON text, or null when there is
 * no player.
 */
package com.elsarix.extension.gameservices.services;

import com.elsarix.extension.gameservices.objects.Player;

/**
 * A game services backend. Results of the asynchronous calls arrive as events on the extension
 * context.
 */
public interface IGameService
{
    boolean initialiseService(Service service);

    boolean isInitialised();

    boolean showUI(String type);

    IAchievements achievements();

    boolean register();

    boolean isSignedIn();

    boolean signIn(boolean silently);

    boolean signOut();

    boolean disconnect();

    boolean loadPlayer();

    boolean loadPlayerIcon(Player player);

    void loadInvites();

    Player getPlayer();

    ILeaderboards leaderboards();

    ISavedGames savedGames();

    IPlayers players();

    IQuests quests();

    IAuthUtil authUtil();

    IScreenRecording recording();

    ITurnBasedMultiplayer turnBasedMultiplayer();

    void dispose();
}

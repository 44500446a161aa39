/*
 * Leaderboard operations of a game service; the loaders take the time span and collection as
 * strings, and their results come back as events.
 */
package com.elsarix.extension.gameservices.services;

public interface ILeaderboards
{
    void loadLeaderboards(Boolean forceReload);

    void displayLeaderboardUI(String leaderboardId);

    void loadPlayerCenteredScores(String leaderboardId, int numberOfScores, String timeSpan, String collection, Boolean forceReload);

    void loadTopScores(String leaderboardId, int numberOfScores, String timeSpan, String collection, Boolean forceReload);

    void loadPlayerScore(String leaderboardId, String timeSpan, String collection);

    void loadScores(String leaderboardId, int start, int numberOfScores, String timeSpan, String collection, Boolean forceReload);

    /**
     * Takes the score as a long; the extension context truncates the application's double before
     * calling this.
     */
    void submitScore(String leaderboardId, long score, String tag);

    boolean isSupported();
}

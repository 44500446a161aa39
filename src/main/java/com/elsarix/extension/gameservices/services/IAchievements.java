/*
 * Achievement operations of a game service; the loading and updating methods return nothing, so
 * their results reach the application only as events.
 */
package com.elsarix.extension.gameservices.services;

public interface IAchievements
{
    boolean canResetAchievements();

    void loadAchievements(Boolean forceReload);

    void displayAchievementsUI();

    void achievementReveal(String id);

    void achievementUnlock(String id);

    void achievementStepsSet(String id, int steps);

    void achievementStepsIncrement(String id, int increment);

    void resetAchievements();

    boolean isSupported();
}

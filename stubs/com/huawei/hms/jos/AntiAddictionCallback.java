/*
 * Stand-in for Huawei Mobile Services (stubs/): told when the player's play time is over.
 */
package com.huawei.hms.jos;

public interface AntiAddictionCallback
{
    void onExit();
}

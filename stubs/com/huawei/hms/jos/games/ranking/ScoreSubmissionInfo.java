/*
 * Stand-in for Huawei Mobile Services (stubs/): what the server says of a submitted score; the
 * extension reads none of it.
 */
package com.huawei.hms.jos.games.ranking;

public class ScoreSubmissionInfo
{
}

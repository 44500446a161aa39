/*
 * Stand-in for Huawei Mobile Services (stubs/): an achievement as the game server keeps it for one
 * account. State 3 unlocked, 1 revealed, 2 hidden; type 1 standard, 2 incremental.
 */
package com.huawei.hms.jos.games.achievement;

import android.net.Uri;

public class Achievement
{
    public static final int STATE_REACHED = 3;
    public static final int STATE_VISUALIZED = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int TYPE_INCREMENTAL = 2;

    private final String mId;
    private final String mName;
    private final int mType;
    private final int mAllSteps;
    private int mState;
    private int mReachedSteps;

    public Achievement(String id, String name, int type, int allSteps, int state, int reachedSteps)
    {
        mId = id;
        mName = name;
        mType = type;
        mAllSteps = allSteps;
        mState = state;
        mReachedSteps = reachedSteps;
    }

    public Achievement copy()
    {
        return new Achievement( mId, mName, mType, mAllSteps, mState, mReachedSteps );
    }

    public void visualize()
    {
        if (mState == STATE_HIDDEN)
        {
            mState = STATE_VISUALIZED;
        }
    }

    public void reach()
    {
        mState = STATE_REACHED;
    }

    /** Steps only grow, up to all steps, which unlock an incremental achievement. */
    public void makeSteps(int steps)
    {
        if (mType == TYPE_INCREMENTAL && steps > mReachedSteps)
        {
            mReachedSteps = Math.min( steps, mAllSteps );
            if (mReachedSteps == mAllSteps)
            {
                reach();
            }
        }
    }

    public void grow(int steps)
    {
        makeSteps( mReachedSteps + steps );
    }

    public String getId()
    {
        return mId;
    }

    public String getDisplayName()
    {
        return mName;
    }

    /**
     * Always null in this stub, while the real achievement gives its description text.
     */
    public String getDescInfo()
    {
        return null;
    }

    public int getType()
    {
        return mType;
    }

    public int getState()
    {
        return mState;
    }

    /**
     * No images in this stub, so this and the visualized thumbnail give null where the real
     * achievement gives URIs.
     */
    public Uri getReachedThumbnailUri()
    {
        return null;
    }

    public Uri getVisualizedThumbnailUri()
    {
        return null;
    }

    public int getReachedSteps()
    {
        return mReachedSteps;
    }

    public int getAllSteps()
    {
        return mAllSteps;
    }
}

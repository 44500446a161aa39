/*
 * Stand-in for Huawei Mobile Services (stubs/): the signed-in account's player.
 */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.HmsStandIn;
import com.huawei.hms.jos.games.player.Player;

public class PlayersClient
{
    public Task<Player> getCurrentPlayer()
    {
        return HmsStandIn.answer( true, () -> new Player( HmsStandIn.signedIn ) );
    }

    public Task<Player> getGamePlayer()
    {
        return getCurrentPlayer();
    }
}

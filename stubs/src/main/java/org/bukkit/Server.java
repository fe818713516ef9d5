// Stand-in of the Bukkit API's Server: only what SetAmounts calls. standin.Host implements it.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public interface Server {
    Logger getLogger();

    /** The online player of that name, or null. */
    Player getPlayer(String name);

    void broadcast(String message, String permission);
}

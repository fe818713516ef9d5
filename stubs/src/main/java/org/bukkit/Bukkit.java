// Stand-in of the Bukkit API's static entry point: only what SetAmounts calls, over the stand-in server.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    /** Sends the message to the console and to every online player holding the permission. */
    public static void broadcast(String message, String permission) {
        server.broadcast(message, permission);
    }
}

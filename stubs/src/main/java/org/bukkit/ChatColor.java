// Stand-in of the Bukkit API's ChatColor: the colours SetAmounts uses, printed as their colour codes.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}

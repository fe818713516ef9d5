// Stand-in of the Bukkit API's Command: a command that plugin.yml declares, by its name.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stand-in of the Bukkit API's PotionEffect: a named effect with its length and strength.
package org.bukkit.potion;

public class PotionEffect {
    private final String type;
    private final int seconds;
    private final int amplifier;

    public PotionEffect(String type, int seconds, int amplifier) {
        this.type = type;
        this.seconds = seconds;
        this.amplifier = amplifier;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + " " + amplifier + " for " + seconds + "s";
    }
}

// Stand-in of the Bukkit API's Player: only what SetAmounts calls. standin.OnlinePlayer implements it.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public interface Player extends CommandSender {
    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    void setMaxHealth(double health);

    int getFoodLevel();

    void setFoodLevel(int value);

    int getRemainingAir();

    void setRemainingAir(int ticks);

    Collection<PotionEffect> getActivePotionEffects();

    String getDisplayName();
}

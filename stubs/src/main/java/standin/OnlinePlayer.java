// Stand-in server's player: what a player has and is sent, printed as "[NAME] message".
package standin;

import java.io.PrintStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class OnlinePlayer implements Player {
    private final String name;
    private final Set<String> operators;
    private final PrintStream out;
    private final Map<String, PotionEffect> effects = new LinkedHashMap<>();
    private double health = 20;
    private double maxHealth = 20;
    private int foodLevel = 20;
    private int remainingAir = 300;

    OnlinePlayer(String name, Set<String> operators, PrintStream out) {
        this.name = name;
        this.operators = operators;
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    /** An operator holds every permission; other players hold none. */
    @Override
    public boolean hasPermission(String permission) {
        return operators.contains(name.toLowerCase());
    }

    /** A new effect of a type the player already has replaces it. */
    public void addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    @Override
    public double getHealth() {
        return health;
    }

    /** Like the API, refuses a health below 0, above the maximum or NaN. */
    @Override
    public void setHealth(double health) {
        if (!(health >= 0 && health <= maxHealth)) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", not " + health);
        }
        this.health = health;
    }

    @Override
    public double getMaxHealth() {
        return maxHealth;
    }

    /** Like the API, refuses a maximum of 0 or less, or NaN. */
    @Override
    public void setMaxHealth(double health) {
        if (!(health > 0)) {
            throw new IllegalArgumentException("Max health must be above 0, not " + health);
        }
        maxHealth = health;
        this.health = Math.min(this.health, maxHealth);
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    @Override
    public int getRemainingAir() {
        return remainingAir;
    }

    @Override
    public void setRemainingAir(int ticks) {
        remainingAir = ticks;
    }

    @Override
    public String getDisplayName() {
        return name;
    }
}

// Stand-in for the Bukkit 1.8.8 API: an online player, with place, health, food, inventory and potion effects.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender, Damageable {
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Location location;
    private double health = 20;
    private double maxHealth = 20;
    private int food = 20;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean flying;
    private boolean op;
    private boolean online = true;
    private Inventory open;

    public Player(String name, Location location) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Any permission is granted exactly when op is set; Bukkit also weighs assigned
        // permissions and their defaults.
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    public boolean isOnline() {
        return online;
    }

    /** Stand-in internal: the server marks a player that left. */
    public void setOnline(boolean value) {
        online = value;
    }

    public Location getLocation() {
        return location.clone();
    }

    /** Stand-in internal: the server moves the player. */
    public void setLocation(Location location) {
        this.location = location.clone();
    }

    public boolean teleport(Location to) {
        return teleport(to, PlayerTeleportEvent.TeleportCause.PLUGIN);
    }

    public boolean teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        PlayerTeleportEvent e = new PlayerTeleportEvent(this, getLocation(), to, cause);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled() || e.getTo() == null) {
            return false;
        }
        setLocation(e.getTo());
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        ItemStack is = inventory.getItem(inventory.getHeldItemSlot());
        return is == null ? new ItemStack(Material.AIR) : is;
    }

    public void updateInventory() {
    }

    public Inventory getOpenInventory() {
        // Null when nothing is open; Bukkit instead returns the player's own inventory view.
        return open;
    }

    public void openInventory(Inventory inv) {
        closeInventory();
        open = inv;
    }

    public void closeInventory() {
        if (open != null) {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, open));
            open = null;
        }
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        flying &= flight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean value) {
        // A request to fly without allowFlight is silently ignored; Bukkit throws
        // IllegalArgumentException.
        flying = value && allowFlight;
    }

    public void showPlayer(Player player) {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void setFireTicks(int ticks) {
    }

    @Override
    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // No range check here; Bukkit throws IllegalArgumentException below 0 or above the maximum
        // health.
        this.health = health;
    }

    @Override
    public double getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(double health) {
        maxHealth = health;
    }

    public int getFoodLevel() {
        return food;
    }

    public void setFoodLevel(int value) {
        food = value;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public boolean addPotionEffect(PotionEffect effect) {
        // Always replaces an effect of the same type; Bukkit's one-argument form keeps the old one
        // and returns false.
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }
}

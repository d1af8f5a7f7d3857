// Stand-in for the Bukkit 1.8.8 server: loads plugins/*.jar by plugin.yml, enables them, then reads one action a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    final World world = new World("world");
    final Map<String, Player> players = new LinkedHashMap<>();
    private final File pluginsFolder;
    private final PrintStream out;
    private final Map<String, Command> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    /** The data folder of the plug-in being constructed. */
    public File loadingFolder;

    public Server(File folder, PrintStream out) {
        pluginsFolder = new File(folder, "plugins");
        this.out = out;
        Bukkit.server = this;
        Enchantment.stopAcceptingRegistrations();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
            } catch (Exception e) {
                Bukkit.getLogger().log(Level.SEVERE, "Could not load " + jar, e);
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.run(line)) {
            System.out.flush();
        }
        if (line == null) {
            server.run("stop");
        }
        System.exit(0);
    }

    /** Loads and enables the plug-in whose plugin.yml the class loader holds. */
    public void load(ClassLoader loader) throws Exception {
        FileConfiguration yml = new FileConfiguration();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml.loadFromString(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        ConfigurationSection section = yml.getConfigurationSection("commands");
        for (String name : section == null ? new ArrayList<String>() : section.getKeys(false)) {
            commands.put(name, new Command(yml.getString("commands." + name + ".usage", "/" + name)));
        }
        loadingFolder = new File(pluginsFolder, yml.getString("name"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).newInstance();
        plugins.add(plugin);
        // Each plug-in is enabled as soon as its jar is read, and onLoad is never called; the real
        // server calls onLoad on every plug-in first, then enables them all in dependency order.
        plugin.onEnable();
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Prints a line on the console, colour codes removed. */
    public void print(String text) {
        out.println(text.replaceAll("\u00a7.?", ""));
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase(Locale.ROOT);
        Command command = commands.get(label);
        if (command != null) {
            try {
                command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
            } catch (RuntimeException e) {
                Bukkit.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", e);
                sender.sendMessage("An internal error occurred while attempting to perform this command");
            }
            return true;
        }
        // Sends the rest of the line to the player as plain text, whereas the game's tellraw
        // parses it as a JSON text component.
        if (label.equals("tellraw") && words.length > 2 && Bukkit.getPlayer(words[1]) != null) {
            Bukkit.getPlayer(words[1]).sendMessage(commandLine.trim().split(" +", 3)[2]);
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean run(String line) {
        String[] a = line.trim().split(" +");
        Player p = a.length > 1 ? players.get(a[1]) : null;
        try {
            if (a[0].startsWith("/")) {
                dispatchCommand(console, line.trim().substring(1));
            } else if (a.length > 1 && a[1].startsWith("/") && players.containsKey(a[0])) {
                String message = line.trim().substring(a[0].length()).trim();
                if (!call(new PlayerCommandPreprocessEvent(players.get(a[0]), message)).isCancelled()) {
                    dispatchCommand(players.get(a[0]), message.substring(1));
                }
            } else if (a[0].equals("join")) {
                players.put(a[1], new Player(a[1], spawn()));
                call(new PlayerJoinEvent(players.get(a[1])));
            } else if (a[0].equals("quit") || a[0].equals("kick")) {
                // A kick here fires only the kick event and ignores any cancelling; on the real
                // server an uncancelled kick also fires the quit event.
                call(a[0].equals("quit") ? new PlayerQuitEvent(p) : new PlayerKickEvent(p));
                players.remove(a[1]);
                p.setOnline(false);
            } else if (a[0].equals("op")) {
                p.setOp(true);
            } else if (a[0].equals("chat")) {
                String text = line.trim().split(" +", 3)[2];
                // Fired on the thread reading the console, whereas the real server fires player
                // chat asynchronously, off the main thread.
                if (!call(new AsyncPlayerChatEvent(p, text)).isCancelled()) {
                    for (Player to : players.values()) {
                        to.sendMessage("<" + p.getName() + "> " + text);
                    }
                }
            } else if (a[0].equals("give")) {
                String[] type = a[2].split(":");
                ItemStack is = new ItemStack(Material.valueOf(type[0].toUpperCase(Locale.ROOT)), a.length > 3 ? Integer.parseInt(a[3]) : 1);
                is.setDurability(type.length > 1 ? Short.parseShort(type[1]) : 0);
                p.getInventory().addItem(is);
            } else if (a[0].equals("hold")) {
                p.getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
            } else if (a[0].equals("use")) {
                use(p, a.length > 2 ? new Block(Material.valueOf(a[2].toUpperCase(Locale.ROOT))) : null);
            } else if (a[0].equals("click")) {
                boolean own = a[2].equals("inv");
                click(p, own, Integer.parseInt(a[own ? 3 : 2]));
            } else if (a[0].equals("close")) {
                p.closeInventory();
            } else if (a[0].equals("move")) {
                Location to = new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                PlayerMoveEvent e = call(new PlayerMoveEvent(p, p.getLocation(), to));
                if (!e.isCancelled()) {
                    p.setLocation(e.getTo());
                }
            } else if (a[0].equals("hit")) {
                Player victim = players.get(a[2]);
                if (!call(new EntityDamageByEntityEvent(p, victim)).isCancelled()) {
                    victim.setHealth(Math.max(0, victim.getHealth() - Double.parseDouble(a[3])));
                    if (victim.getHealth() == 0) {
                        die(victim);
                    }
                }
            } else if (a[0].equals("shoot")) {
                call(new EntityShootBowEvent(p));
            } else if (a[0].equals("drop")) {
                PlayerInventory inv = p.getInventory();
                if (inv.getItem(inv.getHeldItemSlot()) != null && !call(new PlayerDropItemEvent(p)).isCancelled()) {
                    // Deletes the whole held stack and spawns nothing; in the game a plain drop
                    // throws one item into the world.
                    inv.setItemInHand(null);
                }
            } else if (a[0].equals("hunger")) {
                if (!call(new FoodLevelChangeEvent(p)).isCancelled()) {
                    p.setFoodLevel(Integer.parseInt(a[2]));
                }
            } else if (a[0].equals("wait")) {
                for (int i = Integer.parseInt(a[1]); i > 0; i--) {
                    Thread.sleep(50);
                    scheduler.tick();
                }
            } else if (a[0].equals("show")) {
                show(p);
            } else if (a[0].equals("stop")) {
                for (JavaPlugin plugin : plugins) {
                    plugin.onDisable();
                }
                return false;
            } else if (!a[0].isEmpty()) {
                print("Unknown action: " + line);
            }
        } catch (Exception e) {
            print("Bad action: " + line + " (" + e + ")");
        }
        return true;
    }

    private <T extends Event> T call(T event) {
        return pluginManager.callEvent(event);
    }

    private Location spawn() {
        return new Location(world, 0.5, 64, 0.5);
    }

    /** Right-clicks the air or a block; an item whose use is not denied is thrown, drunk or worn. */
    private void use(Player p, Block block) {
        PlayerInventory inv = p.getInventory();
        ItemStack hand = inv.getItem(inv.getHeldItemSlot());
        Action action = block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
        if (call(new PlayerInteractEvent(p, action, hand, block)).useItemInHand() == Event.Result.DENY || hand == null) {
            return;
        }
        PotionEffectType effect = PotionEffectType.ofPotionData(hand.getDurability());
        String name = hand.getType().name();
        int slot = name.endsWith("_BOOTS") ? 0 : name.endsWith("_LEGGINGS") ? 1 : name.endsWith("_CHESTPLATE") ? 2 : name.endsWith("_HELMET") ? 3 : -1;
        ItemStack[] armor = inv.getArmorContents();
        if (slot >= 0 && armor[slot] == null) {
            armor[slot] = hand;
            inv.setArmorContents(armor);
            inv.setItemInHand(null);
            return;
        } else if (hand.getType() != Material.ENDER_PEARL && (hand.getType() != Material.POTION || effect == null)) {
            return;
        }
        hand.setAmount(hand.getAmount() - 1);
        if (hand.getAmount() == 0) {
            inv.setItemInHand(null);
        }
        if (hand.getType() == Material.POTION) {
            p.addPotionEffect(new PotionEffect(effect, (hand.getDurability() & 64) != 0 ? 9600 : 3600, hand.getDurability() >> 5 & 1));
        } else {
            Location to = p.getLocation();
            to.setX(to.getX() + 8);
            // Teleports at once, eight blocks along x, whereas the game throws a pearl projectile
            // and teleports where it lands.
            p.teleport(to, TeleportCause.ENDER_PEARL);
        }
    }

    /** Clicks a slot; a click that is not cancelled moves the stack to the other inventory. */
    private void click(Player p, boolean own, int slot) {
        Inventory top = p.getOpenInventory() == null ? p.getInventory() : p.getOpenInventory();
        Inventory clicked = own ? p.getInventory() : top;
        Inventory other = own ? top : p.getInventory();
        ItemStack is = clicked.getItem(slot);
        if (!call(new InventoryClickEvent(p, top, clicked, slot)).isCancelled() && is != null && other != clicked
                && other.firstEmpty() >= 0) {
            // Every click moves the stack to the other inventory as a shift-click would; the real
            // event also carries a click type and the cursor item.
            other.setItem(other.firstEmpty(), is);
            clicked.setItem(slot, null);
        }
    }

    private void die(Player p) {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack is : p.getInventory()) {
            if (is != null) {
                drops.add(is);
            }
        }
        // The drop list goes to listeners but is never spawned, and the player respawns at once;
        // the real server spawns the drops and respawns only when the client asks.
        call(new PlayerDeathEvent(p, drops));
        p.getInventory().clear();
        p.getInventory().setArmorContents(new ItemStack[0]);
        for (PotionEffect effect : p.getActivePotionEffects()) {
            p.removePotionEffect(effect.getType());
        }
        p.setHealth(p.getMaxHealth());
        p.setFoodLevel(20);
        Location to = call(new PlayerRespawnEvent(p, spawn())).getRespawnLocation();
        p.setLocation(to == null ? spawn() : to);
    }

    private void show(Player p) {
        PlayerInventory inv = p.getInventory();
        print(p.getName() + " at " + p.getLocation() + " health " + p.getHealth() + " food " + p.getFoodLevel() + " mode "
                + p.getGameMode() + " flying " + p.isFlying() + " held " + inv.getHeldItemSlot());
        showItems(p.getName() + " slot ", inv.getContents());
        showItems(p.getName() + " armour ", inv.getArmorContents());
        if (p.getOpenInventory() != null) {
            print(p.getName() + " open \"" + p.getOpenInventory().getName() + "\"");
            showItems(p.getName() + " open ", p.getOpenInventory().getContents());
        }
    }

    private void showItems(String prefix, ItemStack[] items) {
        for (int i = 0; i < items.length; i++) {
            ItemStack is = items[i];
            if (is != null) {
                print(prefix + i + " " + is.getType() + ":" + is.getDurability() + " x" + is.getAmount()
                        + (is.getItemMeta().hasDisplayName() ? " \"" + is.getItemMeta().getDisplayName() + "\"" : "")
                        + (is.getItemMeta().hasLore() ? " lore " + is.getItemMeta().getLore() : "")
                        + (is.getItemMeta().getEnchants().isEmpty() ? "" : " glowing"));
            }
        }
    }
}

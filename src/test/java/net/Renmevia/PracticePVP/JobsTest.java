/*
 * Runs end-to-end scripted checks of the plug-in. Each test starts a server from a folder through
 * start (fixture files) or boot (folder as it is). It sends script lines such as join, use, click,
 * wait and show through run. It then asserts on the text each run added, using has and hasNot. The
 * written YAML is read through data and the STATS and KITS tables through sql. Tests that check
 * persistence call run("stop") and then boot again on the same folder and database.
 */
package net.Renmevia.PracticePVP;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** One test a job of ../shared/JOBS.md, as its users run it. */
class JobsTest extends ServerTest {

    /**
     * Uses boot without start, so the folder is empty and the plug-in must write its three default
     * files itself.
     */
    @Test
    void j01_startWritesTheFilesConnectsRegistersAndStops() throws Exception {
        String out = boot();
        // Each written file must match the bundled resource of the same name exactly, as text.
        for (String file : new String[] {"config.yml", "Arenas.yml", "Clases.yml"}) {
            assertEquals(resource("/" + file), Files.readString(data(file).toPath()));
        }
        has(out, "success!!!", "loading.. Kits", "loading.. db", "Plugin Practice Activado");
        hasNot(out, "Error SQL");
        // Each command is run with no arguments only to prove it is registered; whatever usage
        // text it prints is not checked.
        for (String command : new String[] {"practice", "class", "arena", "inventory", "duel", "accept", "stats", "elo", "top"}) {
            hasNot(run("/" + command), "Unknown command");
        }
        // The expected text gives slot, material:data, amount and display name. The queue item
        // must be in slot 0 after the player joins and two waits pass.
        has(run("join Alice\nwait 2\nshow Alice"), "Alice slot 0 IRON_SWORD:0 x1 \"Un-Ranked Queue\"");
        hasNot(run("stop"), "Bad action");
    }

    /**
     * The bare spawn command only lists the two spawn kinds. The named one stores the player's
     * current position under Spawn in config.yml. A later join by Bob landing at exactly (7, 65,
     * 3) shows the saved value is read back, not just written.
     */
    @Test
    void j02_practiceShowsAndSetsTheSpawns() throws Exception {
        start("");
        String out = run("join Alice\nop Alice\nAlice /practice\nAlice /practice spawn\nmove Alice 7 65 3\nAlice /practice spawn Spawn");
        has(out, "[Alice] - /practice spawn - SetSpawn and SpawnEditor", "[Alice] - Spawn", "[Alice] - Editor",
                "[Alice] Spawn location set!");
        String config = Files.readString(data("config.yml").toPath());
        // The position is nested under Spawn with four-space indentation, and the coordinates are
        // written as doubles.
        has(config, "Spawn:\n    World: world\n    X: 7.0\n    Y: 65.0\n    Z: 3.0");
        has(run("join Bob\nshow Bob"), "Bob at world 7.0 65.0 3.0");
    }

    /**
     * The first enable must fail with the spawns message because nothing is set yet. The same
     * command succeeds only after setspawn1, setspawn2 and setteleport. The tp lands on the
     * teleport point (35, 70, 0), not on either spawn.
     */
    @Test
    void j03_arenaIsCreatedSetEnabledListedAndKept() throws Exception {
        start("");
        String out = run("""
                join Alice
                op Alice
                Alice /arena
                Alice /arena create A2
                Alice /arena enable A2
                move Alice 30 64 0
                Alice /arena setspawn1 A2
                move Alice 40 64 0
                Alice /arena setspawn2 A2
                move Alice 35 70 0
                Alice /arena setteleport A2
                Alice /arena enable A2
                Alice /arena list
                move Alice 0 64 0
                Alice /arena tp A2
                show Alice
                Alice /arena disable A2
                """);
        has(out, "/arena create <name>", "Arena succesfully created", "All spawnpoints not defined", "Pos1 succesfully set",
                "Pos2 succesfully set", "Teleport succesfully set", "Arena succesfully activated", "- A2", "Current Duels: 0",
                "Alice at world 35.0 70.0 0.0", "Arena succesfully desactivated");
        // The final disable is what makes the file hold Enable: false. The two spawns keep the X
        // values 30 and 40 from the moves before them.
        String arenas = Files.readString(data("Arenas.yml").toPath());
        has(arenas, "A2:\n    Enable: false\n    Pos1:\n      World: world\n      X: 30.0", "Pos2:\n      World: world\n      X: 40.0");
    }

    /**
     * Builds class Archer end to end, then restarts to show it survives in Clases.yml and in a new
     * STATS column.
     */
    @Test
    void j04_classIsCreatedEditedSavedAndAfterARestartQueued() throws Exception {
        start("");
        // After the join items fill slots 0, 1 and 8, the potion lands in slot 2 and the sword in
        // slot 3. click inv 2 moves the potion into editor slot 0. Then bow, arrows, helmet and
        // boots fill slots 2, 4, 5 and 6, and using slots 5 and 6 puts the helmet and boots on
        // before setDefaultKit captures the inventory.
        String out = run("""
                join Alice
                op Alice
                wait 2
                Alice /class
                Alice /class create Archer
                Alice /class edit Archer Icon GOLDEN_APPLE:1
                Alice /class edit Archer Icon NOPE
                Alice /class edit Archer Editable true
                give Alice POTION:8226
                give Alice DIAMOND_SWORD
                Alice /class edit Archer Kiteditor
                click Alice inv 2
                show Alice
                close Alice
                give Alice BOW
                give Alice ARROW 64
                give Alice DIAMOND_HELMET
                give Alice DIAMOND_BOOTS
                hold Alice 5
                use Alice
                hold Alice 6
                use Alice
                Alice /class setDefaultKit Archer
                Alice /class save Archer
                Alice /class list
                """);
        has(out, "/class setDefaultKit <name>", "Class succesfully created.", "Class succesfully modified",
                "Alice open \"DefaultChest:Archer\"", "Alice open 0 POTION:8226 x1", "- Archer",
                "[Alice] Only accept ID or Name Material");
        String clases = Files.readString(data("Clases.yml").toPath());
        // The editor chest and the default kit are stored as serialized items. The invalid NOPE
        // icon leaves the earlier GOLDEN_APPLE:1 in place.
        has(clases, "Archer:\n    Icon: GOLDEN_APPLE:1\n    Editable: true\n    Kiteditor:\n    - ==: org.bukkit.inventory.ItemStack\n      type: POTION",
                "    DefaultKit:\n      I:", "type: DIAMOND_SWORD", "Name: Default Archer Kit");
        run("stop");
        // A restart on the same folder must bring the class back from the files alone.
        boot();
        // The new class column gives Alice, who joined before the restart, the starting value
        // 1000.
        assertEquals("1000", sql("SELECT Archer FROM STATS WHERE LASTNAME='Alice'"));
        // Bob opens the un-ranked menu, then the Edit Kits book in slot 8, then the duel selector,
        // and picks Archer at position 1 for the duel. After wait 101 Alice uses her slot 0 book,
        // which gives the stored default kit with the same slots and armour as when it was
        // captured.
        out = run("join Alice\njoin Bob\nwait 21\nuse Bob\nshow Bob\nclose Bob\nhold Bob 8\nwait 1\nuse Bob\nshow Bob\nBob /duel Alice\nshow Bob\n"
                + "wait 21\nclick Bob 1\nAlice /accept Bob\nwait 101\nuse Alice\nshow Alice");
        has(out, "Bob open 1 GOLDEN_APPLE:1 x0 \"Archer\"", "Bob open \"Edit Kits\"\nBob open 0 MUSHROOM_SOUP:0 x1 \"Soup\"\nBob open 1 GOLDEN_APPLE:1 x1 \"Archer\"",
                "Bob open \"Selector Clase\"\nBob open 0 MUSHROOM_SOUP:0 x1 \"Soup\"\nBob open 1 GOLDEN_APPLE:1 x1 \"Archer\"",
                "[Alice] Giving you Default Archer Kit", "Alice slot 2 BOW:0 x1\n", "Alice slot 4 ARROW:0 x64\n",
                "Alice armour 0 DIAMOND_BOOTS:0 x1\n", "Alice armour 3 DIAMOND_HELMET:0 x1\n");
    }

    /**
     * A lone join must teleport to the fixture spawn (0.5, 64, 0.5) and lay out the three hub
     * items, of which only the ranked one glows. It must also create a STATS row whose Soup column
     * starts at 1000.
     */
    @Test
    void j05_joinTeleportsToSpawnGivesTheItemsAndAStatsRow() throws Exception {
        start("");
        String out = run("join Alice\nwait 2\nshow Alice");
        has(out, "Alice at world 0.5 64.0 0.5", "Alice slot 0 IRON_SWORD:0 x1 \"Un-Ranked Queue\"\n",
                "Alice slot 1 DIAMOND_SWORD:0 x1 \"Ranked Queue\" glowing", "Alice slot 8 BOOK:0 x1 \"Edit Kits\"\n");
        assertEquals("1000", sql("SELECT Soup FROM STATS WHERE LASTNAME='Alice'"));
    }

    /**
     * Alice's click queues her and swaps slot 8 for a leave item. Bob's click completes the pair,
     * and the match puts them at A1's two spawns, Alice at x 10.5 and Bob at x 20.5, with a
     * countdown from 5 that ends within wait 121.
     */
    @Test
    void j06_unrankedQueueMatchesTwoPlayers() throws Exception {
        start("");
        String out = run("join Alice\njoin Bob\nwait 21\nuse Alice\nshow Alice\nclick Alice 0\nshow Alice\nuse Bob\nclick Bob 0\nshow Alice\nshow Bob\nwait 121");
        has(out, "Alice open \"Un-Ranked Queue\"\nAlice open 0 MUSHROOM_SOUP:0 x0 \"Soup\" lore [In queue: 0, In fights: 0]",
                "[Alice] Added to the Soup Un Ranked, please wait for another player.",
                "Alice slot 8 REDSTONE:0 x1 \"Leave the Soup queue\"", "[Alice] Starting duel against Bob",
                "Alice at world 10.5 64.0 0.5", "Alice slot 0 ENCHANTED_BOOK:0 x1 \"Default Soup Kit\"",
                "Bob at world 20.5 64.0 0.5", "[Bob] Starting in 5 seconds!", "[Bob] Starting in 1 seconds!", "[Alice] Duel starting now!");
    }

    /**
     * Using the slot 8 leave item takes Alice out before Bob queues, so Bob's click must not start
     * a duel and Alice gets the queue item back.
     */
    @Test
    void j07_leaveQueueItemTakesThePlayerOut() throws Exception {
        start("");
        String out = run("join Alice\njoin Bob\nwait 21\nuse Alice\nclick Alice 0\nhold Alice 8\nuse Alice\nshow Alice\nuse Bob\nclick Bob 0");
        has(out, "[Alice] Removed from the Un Ranked Soup queue.", "Alice slot 0 IRON_SWORD:0 x1 \"Un-Ranked Queue\"");
        hasNot(out, "Starting duel");
    }

    /**
     * Ranked entry is refused at 0 un-ranked games, and the count is raised to 50 by SQL rather
     * than by playing.
     */
    @Test
    void j08_rankedQueueNeedsUnrankedGamesThenMatchesByElo() throws Exception {
        start("");
        String out = run("join Alice\njoin Bob\nwait 21\nhold Alice 1\nuse Alice");
        has(out, "You can't enter a ranked queue until you have played 50 unranked games. You have played 0");
        sql("UPDATE STATS SET UNRANKED=50, Soup=1150 WHERE LASTNAME='Bob'");
        sql("UPDATE STATS SET UNRANKED=50 WHERE LASTNAME='Alice'");
        // Alice at 1000 searches 1000 ± 200, that is [800 -> 1200]. Bob's 1150 lies inside it, so
        // one search is enough and Bob is placed at the second spawn.
        out = run("wait 1\nuse Alice\nshow Alice\nclick Alice 0\nhold Bob 1\nuse Bob\nclick Bob 0\nwait 2\nshow Bob");
        has(out, "Alice open \"Ranked Queue\"", "[Alice] You joined Soup Ranked queue with 1000 elo.",
                "[Alice] Searching in elo range [800 -> 1200]", "[Bob] You joined Soup Ranked queue with 1150 elo.",
                "Soup ranked match found: Alice(1000) vs Bob(1150)", "Bob at world 20.5 64.0 0.5");
    }

    /**
     * Alice saves a custom Soup kit holding an iron sword from the editor, using the anvil's slot
     * 0, and leaves by the sign. Once the un-ranked match places her, her bow shot during the
     * countdown is refused, and her kit book for that kit sits in slot 2 after the pearl.
     */
    @Test
    void j09_kitBooksSoupAndTheCountdownRules() throws Exception {
        start("");
        String out = run("""
                join Alice
                hold Alice 8
                use Alice
                click Alice 0
                give Alice IRON_SWORD
                use Alice ANVIL
                click Alice 0
                wait 2
                use Alice SIGN
                hold Alice 0
                join Bob
                wait 21
                use Alice
                click Alice 0
                use Bob
                click Bob 0
                wait 21
                move Alice 15 64 0
                shoot Alice
                give Alice ENDER_PEARL
                hold Alice 1
                use Alice
                show Alice
                """);
        has(out, "Alice at world 10.5 64.0 0.5", "Alice slot 1 ENDER_PEARL:0 x1\nAlice slot 2 ENCHANTED_BOOK:0 x1 \"Custom Soup kit 1\"",
                "[Alice] You cant' use bows before the duel!");
        // After the countdown, each player's book gives their own kit: Alice's custom one with the
        // iron sword and Bob's default one with diamond sword and iron chestplate. Using Bob's
        // slot 1 soup after the hit leaves a bowl there.
        out = run("wait 100\nhold Alice 2\nuse Alice\nshow Alice\nuse Bob\nhit Alice Bob 10\nhold Bob 1\nuse Bob\nshow Bob");
        has(out, "[Alice] Giving you Custom Soup kit 1", "Alice slot 0 IRON_SWORD:0 x1\n", "[Bob] Giving you Default Soup Kit",
                "Bob slot 0 DIAMOND_SWORD:0 x1\n", "Bob armour 2 IRON_CHESTPLATE:0 x1", "Bob at world 20.5 64.0 0.5 health 17.0", "Bob slot 1 BOWL:0 x1\n");
    }

    /**
     * Both players start the ranked match at 1000, so Bob's win moves each by 16, to 1016 and 984.
     */
    @Test
    void j10_deathEndsTheRankedMatch() throws Exception {
        start("");
        rankedMatch();
        String out = run("""
                op Bob
                Bob /arena list
                hit Alice Bob 5
                hit Bob Alice 20
                show Alice
                wait 5
                show Bob
                Bob /arena list
                """);
        has(out, "[Alice] Alice was slain by Bob", "[Bob] Winner: Bob", "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/inventory Alice\"}",
                "[Bob] [{\"text\":\"\"},{\"text\":\"Inventories (Click to view): \"}", "/inventory Bob",
                "[Alice] Elo Changes: Bob +16 (1016) Alice -16 (984)", "Alice at world 0.5 64.0 0.5 health 20.0",
                "Alice slot 0 IRON_SWORD:0 x1 \"Un-Ranked Queue\"", "Bob at world 20.5 64.0 0.5 health 20.0");
        // The output is split at the death message to check order: the arena list shows one duel
        // before the kill and none after it.
        has(out.substring(0, out.indexOf("was slain")), "Current Duels: 1");
        has(out.substring(out.indexOf("was slain")), "Current Duels: 0");
        // The loser's RANKED counter is raised and the winner's GLOBAL takes the new rating, as
        // /top shows later.
        assertEquals("1", sql("SELECT RANKED FROM STATS WHERE LASTNAME='Alice'"));
        assertEquals("1016", sql("SELECT GLOBAL FROM STATS WHERE LASTNAME='Bob'"));
        has(run("wait 100\nshow Bob\nBob /top"), "Bob at world 0.5 64.0 0.5", "Bob slot 1 DIAMOND_SWORD:0 x1 \"Ranked Queue\" glowing",
                "#1 Bob: 1016");
    }

    /**
     * A kick during a match is scored as a kill by the opponent plus a logout message, and it
     * raises Bob's UNRANKED to 1. Carl quits while queued, so Dave's click must not be matched
     * with him.
     */
    @Test
    void j11_leavingLosesTheMatchOrTheQueuePlace() throws Exception {
        start("");
        String out = run(MATCH + "kick Alice\nwait 6\nshow Bob\nwait 100\njoin Carl\njoin Dave\nwait 1\nuse Carl\nclick Carl 0\nquit Carl\nuse Dave\nclick Dave 0");
        has(out, "[Bob] Alice was slain by Bob", "[Bob] Alice was killed for logging out.");
        hasNot(out, "Starting duel against Carl");
        assertEquals("1", sql("SELECT UNRANKED FROM STATS WHERE LASTNAME='Bob'"));
        // Max quits 30 waits after Kira accepts his /duel. Kira still ends up at spawn with the
        // hub items and can use /stats.
        out = run("join Max\njoin Kira\nwait 21\nMax /duel Kira\nclick Max 0\nKira /accept Max\nwait 30\nquit Max\nwait 240\nshow Kira\nKira /stats");
        has(out, "[Kira] Max was killed for logging out.", "Kira at world 0.5 64.0 0.5", "Kira slot 0 IRON_SWORD:0 x1 \"Un-Ranked Queue\"", "Stats: Kira");
    }

    /**
     * After Alice's kit is given and she dies to Bob, Bob opens her kept inventory. Stored items
     * sit from slot 0 upward and armour from slot 37, and slots 48 to 50 hold a skull with health,
     * a food count and a potion-effect summary.
     */
    @Test
    void j12_inventoryShowsTheKeptInventory() throws Exception {
        start("");
        String out = run(MATCH + "hold Alice 0\nuse Alice\nhold Alice 2\nuse Alice\nhit Bob Alice 20\nBob /inventory Alice\nshow Bob\nclick Bob 27\nshow Bob\n"
                + "Bob /inventory Bob\nshow Bob\nBob /inventory Nobody");
        has(out, "Bob open \"Alice\"\nBob open 0 COOKED_BEEF:0 x3\nBob open 27 DIAMOND_SWORD:0 x1\nBob open 28 MUSHROOM_SOUP:0 x1\n"
                + "Bob open 30 ENDER_PEARL:0 x2\nBob open 37 IRON_CHESTPLATE:0 x1\nBob open 48 SKULL_ITEM:3 x1 \"Alice (dead, 0/20)\"\n"
                + "Bob open 49 COOKED_BEEF:0 x20 \"Food: 20\"\nBob open 50 POTION:0 x1 \"Potion effects\" lore [SPEED II (03:00)]",
                "Bob open 48 SPECKLED_MELON:0 x20 \"Bob: 20/20 health\"", "[Bob] Inventory not found..");
        // Checks only from the last opening of Alice's view: clicking slot 27 there must not move
        // that sword into Bob's own slots.
        hasNot(out.substring(out.lastIndexOf("Bob open \"Alice\"")), "Bob slot 1 DIAMOND_SWORD:0 x1\n");
    }

    /**
     * Alice sends the request by clicking Soup, the first entry of the duel selector. No timeout
     * is reported within the first 200 waits, but both sides get it within the next 21, and Alice
     * gets the hub items back.
     */
    @Test
    void j13_duelRequestIsSentAndExpires() throws Exception {
        start("");
        String out = run("join Alice\njoin Bob\nAlice /duel Bob\nshow Alice\nclick Alice 0\nwait 200");
        hasNot(out, "not accepted");
        out += run("wait 21\nshow Alice");
        has(out, "Alice open \"Selector Clase\"", "[Alice] Duel request sent to Bob with Soup",
                "[Bob] [{\"text\":\"\"},{\"text\":\"Alice has requested to duel you with Soup! Click this message to accept.\"",
                "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/accept Alice\"}", "[Alice] Duel request not accepted.",
                "[Bob] Time out to accept this duel.", "Alice slot 0 IRON_SWORD:0 x1 \"Un-Ranked Queue\"");
    }

    /**
     * /accept is refused with no name and with a name that sent no request. Accepting Alice starts
     * the duel at A1's two spawns.
     */
    @Test
    void j14_acceptStartsTheDuel() throws Exception {
        start("");
        String out = run("join Alice\njoin Bob\nAlice /duel Bob\nclick Alice 0\nBob /accept\nBob /accept Carl\nBob /accept Alice\nwait 2\nshow Alice\nshow Bob");
        has(out, "[Bob] Too few arguments.", "[Bob] You don't have a duel request from that player.",
                "[Bob] Starting duel against Alice", "[Alice] Starting duel against Bob", "Alice at world 10.5 64.0 0.5", "Bob at world 20.5 64.0 0.5");
        // Carl's duel menu stays open while he is in the match: his request from it can't be accepted
        out = run("join Carl\njoin Dan\njoin Eve\nCarl /duel Eve\nDan /duel Carl\nclick Dan 0\nCarl /accept Dan\nwait 21\nclick Carl 0\nEve /accept Carl");
        // The refusal comes as the not-in-spawn answer, and Eve is never put in a duel.
        has(out, "[Eve] Either you or that player is not in spawn!");
        hasNot(out, "[Eve] Starting duel");
    }

    /**
     * The Edit Kits book lists Soup, and picking it moves Alice to the editor point (50.5, 64,
     * 0.5) with the class's editor items. The anvil's slot 2 saves as kit 2, and the sign returns
     * her to spawn.
     */
    @Test
    void j15_kitEditorSavesAKitThatIsThereAfterARestart() throws Exception {
        start("");
        String out = run("""
                join Alice
                hold Alice 8
                use Alice
                show Alice
                click Alice 0
                show Alice
                use Alice CHEST
                click Alice 2
                click Alice 0
                show Alice
                close Alice
                use Alice ANVIL
                click Alice 2
                wait 2
                use Alice SIGN
                show Alice
                """);
        has(out, "Alice open \"Edit Kits\"\nAlice open 0 MUSHROOM_SOUP:0 x1 \"Soup\"", "[Alice] Now editing kit Soup",
                "Alice at world 50.5 64.0 0.5", "Alice slot 0 DIAMOND_SWORD:0 x1 \"Blade\" lore [sharp] glowing\nAlice slot 1 POTION:8226 x1\n",
                "Alice slot 35 POTION:8226 x1\nAlice open \"Soup\"", "[Alice] Saved kit: Custom Soup kit 2",
                "Alice at world 0.5 64.0 0.5", "Alice slot 8 BOOK:0 x1 \"Edit Kits\"");
        // Saving sets the kit's SAVED flag in KITS.
        assertEquals("1", sql("SELECT SAVED FROM KITS WHERE NAME LIKE '%kit 2'"));
        run("stop");
        boot();
        // After the restart, slot 11 of the anvil, one row of 9 below the slot 2 used to save,
        // loads kit 2 back with its name, lore, glow and potion data.
        out = run("join Alice\nhold Alice 8\nuse Alice\nclick Alice 0\nuse Alice ANVIL\nclick Alice 11\nshow Alice");
        has(out, "[Alice] Loaded kit: Custom Soup kit 2", "Alice slot 0 DIAMOND_SWORD:0 x1 \"Blade\" lore [sharp] glowing\n",
                "Alice slot 1 POTION:8226 x1\n", "Alice slot 35 POTION:8226 x1\n");
    }

    /**
     * Rows are set by SQL. Bob, with three ranked games, shows his GLOBAL 1100. Alice's row also
     * holds 1100, yet the expected output for her is Elo Global: 0.
     */
    @Test
    void j16_statsShowsGamesAndGlobalElo() throws Exception {
        start("");
        run("join Alice\njoin Bob\nwait 2");
        sql("UPDATE STATS SET RANKED=3, UNRANKED=60, GLOBAL=1100 WHERE LASTNAME='Bob'");
        sql("UPDATE STATS SET UNRANKED=7, GLOBAL=1100 WHERE LASTNAME='Alice'");
        has(run("op Alice\nAlice /stats Bob"), "Stats: Bob", "Ranked Played: 3", "Unranked Played: 60", "Elo Global: 1100");
        has(run("Alice /stats"), "Stats: Alice", "Unranked Played: 7", "Elo Global: 0");
    }

    /**
     * /elo on another player reads the column named after each class, here Soup set to 1234.
     */
    @Test
    void j17_eloShowsEachClass() throws Exception {
        start("");
        run("join Alice\njoin Bob\nwait 2");
        sql("UPDATE STATS SET Soup=1234 WHERE LASTNAME='Bob'");
        has(run("op Alice\nAlice /elo Bob"), "Elo Stats: Bob", "Soup: 1234");
    }

    /**
     * The values are set by SQL and checked only after a restart. /top must list the higher GLOBAL
     * first.
     */
    @Test
    void j18_topListsTheBestGlobalElo() throws Exception {
        start("");
        run("join Alice\njoin Bob\nwait 2");
        sql("UPDATE STATS SET GLOBAL=1300 WHERE LASTNAME='Bob'");
        sql("UPDATE STATS SET GLOBAL=1200 WHERE LASTNAME='Alice'");
        run("stop");
        boot();
        has(run("join Alice\nwait 2\nAlice /top"), "TopElo: Global", "#1 Bob: 1300\n", "#2 Alice: 1200\n");
    }

    /**
     * Alice's first pearl from her kit lands her at (17, 64, 1) with one pearl left. An immediate
     * second throw is refused, and the item shows a cooldown name. After 20 more waits the plain
     * item is back.
     */
    @Test
    void j19_enderPearlCooldown() throws Exception {
        start("");
        String out = run(MATCH + "hold Alice 0\nuse Alice\nhold Alice 3\nuse Alice\nshow Alice\nuse Alice\nwait 4\nshow Alice");
        has(out, "Alice at world 17.0 64.0 1.0", "Alice slot 3 ENDER_PEARL:0 x1\n", "[Alice] You can not use ender pearls for",
                "Alice slot 3 ENDER_PEARL:0 x1 \"Enderpearl cooldown: 0.");
        has(run("wait 20\nshow Alice"), "Alice slot 3 ENDER_PEARL:0 x1\n");
    }

    /**
     * The appended InteractDelay line comes after the fixture config, so it wins.
     */
    @Test
    void j20_rulesOutsideAFight() throws Exception {
        start("InteractDelay: 1\n");
        String out = run("""
                join Alice
                join Bob
                wait 21
                give Alice ENDER_PEARL
                give Alice POTION:8226
                hit Bob Alice 5
                hold Alice 2
                drop Alice
                use Alice
                hold Alice 3
                use Alice
                shoot Alice
                hunger Alice 5
                hold Alice 0
                use Alice
                close Alice
                use Alice
                show Alice
                """);
        // In the hub, the hit, the hunger, the drop, the pearl, the potion and the bow change
        // nothing: health and food stay 20 and both items stay in slots 2 and 3. The second quick
        // use trips the spam answer.
        has(out, "Alice at world 0.5 64.0 0.5 health 20.0 food 20", "Alice slot 2 ENDER_PEARL:0 x1\nAlice slot 3 POTION:8226 x1\n",
                "[Alice] Don't spam click things");
    }
}

/*
 * Checks the narrower rules and failure answers behind the job tests, using the same scripted
 * server helpers. Each test starts from the fixture folder, drives players through run and checks
 * the added output, Arenas.yml or the STATS and KITS tables.
 */
package net.Renmevia.PracticePVP;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest extends ServerTest {

    /**
     * Alice's rating is changed after the match has started, so the result shows it is read when
     * the match ends. The change is held at 25 each way: Bob goes 1000 to 1025 and Alice 1400 to
     * 1375.
     */
    @Test
    void eloChangeIsCappedAt25() throws Exception {
        start("");
        rankedMatch();
        sql("UPDATE STATS SET Soup=1400 WHERE LASTNAME='Alice'");
        has(run("hit Bob Alice 20\nwait 3"), "[Bob] Elo Changes: Bob +25 (1025) Alice -25 (1375)");
    }

    /**
     * Alice is at 1300, Bob at 1000 and Carl at 250. The first ranges are ±200, [1100 -> 1500] and
     * [0 -> 400], and they hold nobody. Twenty waits later each has widened by 50 to ±250. Within
     * the next 120 waits the 300-point gap between Alice and Bob is covered, while Carl is dropped
     * with the ranked item back.
     */
    @Test
    void rankedRangeWidensUntilAMatchOrRunsOut() throws Exception {
        start("");
        run("join Alice\njoin Bob\njoin Carl\nwait 21");
        sql("UPDATE STATS SET UNRANKED=50");
        sql("UPDATE STATS SET Soup=1300 WHERE LASTNAME='Alice'");
        sql("UPDATE STATS SET Soup=250 WHERE LASTNAME='Carl'");
        String out = run("hold Alice 1\nuse Alice\nclick Alice 0\nhold Bob 1\nuse Bob\nclick Bob 0\nhold Carl 1\nuse Carl\nclick Carl 0\nwait 70");
        has(out, "[Alice] Searching in elo range [1100 -> 1500]", "[Carl] Searching in elo range [0 -> 400]");
        hasNot(out, "match found");
        out = run("wait 20");
        has(out, "[Alice] Searching in elo range [1050 -> 1550]", "[Carl] Searching in elo range [-50 -> 450]");
        hasNot(out, "match found", "Couldn't find a game");
        out = run("wait 120\nshow Carl");
        has(out, "Soup ranked match found: Alice(1300) vs Bob(1000)", "[Carl] Couldn't find a game, removing you from the Soup queue!",
                "Carl slot 1 DIAMOND_SWORD:0 x1 \"Ranked Queue\" glowing");
    }

    /**
     * Slot 18 renames kit 1 through chat. The typed Best becomes the name and is not broadcast to
     * Bob, and KITS stores it with a colour code in front. Slot 27 deletes it: the save entry
     * returns under the default name, no Load entry remains, and SAVED drops to 0.
     */
    @Test
    void kitIsRenamedAndDeletedInMySQL() throws Exception {
        start("");
        String out = run("""
                join Alice
                join Bob
                hold Alice 8
                use Alice
                click Alice 0
                use Alice ANVIL
                click Alice 0
                wait 2
                use Alice ANVIL
                click Alice 18
                chat Alice Best
                wait 2
                use Alice ANVIL
                show Alice
                """);
        has(out, "[Alice] Custom Soup kit 1 renamed to: Best", "Alice open 9 BOOK:0 x1 \"Load Best\"", "Alice open 27 REDSTONE:0 x1 \"Delete Best\"");
        hasNot(out, "[Bob] <Alice> Best");
        assertEquals("\u00a7bBest", sql("SELECT NAME FROM KITS"));
        out = run("click Alice 27\nwait 2\nuse Alice ANVIL\nshow Alice");
        has(out, "[Alice] Deleted kit: Best", "Alice open 0 CHEST:0 x1 \"Save Custom Soup kit 1\"");
        hasNot(out.substring(out.indexOf("Deleted")), "Load");
        assertEquals("0", sql("SELECT SAVED FROM KITS"));
    }

    /**
     * A1 is disabled only after Bob and Carl are fighting in it. B2 to B4 are never completed or
     * enabled, so Alice and Dave's match must take B1.
     */
    @Test
    void matchesGetAFreeEnabledArena() throws Exception {
        start("");
        String out = run("""
                join Alice
                op Alice
                Alice /arena create B1
                Alice /arena create B2
                Alice /arena create B3
                Alice /arena create B4
                join Bob
                join Carl
                join Dave
                wait 21
                use Bob
                click Bob 0
                use Carl
                click Carl 0
                Alice /arena disable A1
                move Alice 30 64 0
                Alice /arena setspawn1 B1
                Alice /arena setspawn2 B1
                Alice /arena setteleport B1
                Alice /arena enable B1
                move Alice 0.5 64 0.5
                use Alice
                click Alice 0
                use Dave
                click Dave 0
                """);
        has(out, "Arena:A1 p1:", "Arena:B1 p1:");
    }

    /**
     * Clicking the hub item in inventory slot 0 leaves it in place. The plain sword in slot 2
     * moves into editor chest slot 3, leaving slot 2 empty.
     */
    @Test
    void joinItemsCannotBeMoved() throws Exception {
        start("");
        String out = run("join Alice\nop Alice\ngive Alice IRON_SWORD\nAlice /class edit Soup Kiteditor\nclick Alice inv 0\nclick Alice inv 2\nshow Alice");
        has(out, "Alice slot 0 IRON_SWORD:0 x1 \"Un-Ranked Queue\"", "Alice open 3 IRON_SWORD:0 x1\n");
        hasNot(out, "Alice slot 2 ");
    }

    /**
     * While Alice is queued, /stats and /practice give no answer, but /inventory still replies.
     * Bob, an operator, gets /stats after his menu steps.
     */
    @Test
    void commandsOutsideSpawnNeedAllowcmdonlduelOrTheBypass() throws Exception {
        start("");
        String out = run("join Alice\njoin Bob\nop Bob\nwait 21\nuse Alice\nclick Alice 0\nAlice /stats\nAlice /inventory Nobody\nAlice /practice");
        has(out, "[Alice] Inventory not found..");
        hasNot(out, "Stats: Alice", "PracticePvP");
        has(run("use Bob\nhold Bob 8\nclick Bob 0\nwait 21\nBob /stats"), "[Bob] ------[ Stats: Bob ]------");
    }

    /**
     * Carl, outside the match, neither deals nor takes damage. Only Bob's hit of 3 counts, leaving
     * Alice at 17.0 in the arena.
     */
    @Test
    void damageOnlyBetweenThePlayersOfOneMatch() throws Exception {
        start("");
        String out = run(MATCH + "join Carl\nhit Carl Alice 3\nhit Alice Carl 3\nhit Bob Alice 3\nshow Alice\nshow Carl");
        has(out, "Alice at world 10.5 64.0 0.5 health 17.0", "Carl at world 0.5 64.0 0.5 health 20.0");
    }

    /**
     * Without op, admin commands answer No Permission and write nothing, so A9 is absent from
     * Arenas.yml. /stats and /elo with another name show Alice's own figures instead.
     */
    @Test
    void permissionsAreRefused() throws Exception {
        start("");
        String out = run("""
                join Alice
                join Bob
                wait 2
                Alice /practice
                Alice /practice spawn Spawn
                Alice /arena create A9
                Alice /class create Archer
                Alice /class list
                Alice /stats Bob
                Alice /elo Bob
                """);
        has(out, "[Alice] No Permission.", "Stats: Alice", "Elo Stats: Alice");
        hasNot(out, "/practice spawn -", "created", "Class created");
        hasNot(Files.readString(data("Arenas.yml").toPath()), "A9");
    }

    /**
     * Each wrong argument gets its own answer. Bob queues before Alice's /duel, so that request is
     * refused as not in spawn, and accepting from Bob, who sent nothing, is refused.
     */
    @Test
    void harmlessMistakesAreAnswered() throws Exception {
        start("");
        String out = run("""
                join Alice
                join Bob
                op Alice
                wait 21
                Alice /practice nope
                Alice /arena create
                Alice /arena create A1
                Alice /arena setspawn1 Nope
                Alice /class create Soup
                Alice /class edit Nope Icon BOOK
                Alice /class edit Soup
                Alice /duel
                Alice /duel Nobody
                use Bob
                click Bob 0
                Alice /duel Bob
                Alice /accept Bob
                """);
        has(out, "[Alice] /practice [spawn [Spawn|Editor]]", "[Alice] Too few arguments.", "This arena already exists with that name",
                "[Alice] This arena not found with that name", "This class already exists with that name.", "This class not found with that name",
                "[Alice] Icon, KitEditor, Editable", "[Alice] /duel <player>", "[Alice] Player not found.",
                "[Alice] Either you or that player is not in spawn!", "[Alice] You don't have a duel request from that player.");
    }
}

package net.Renmevia.PracticePVP;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in on the server stand-in, as it loads it (plugin.yml, onEnable), in a new folder, against MariaDB. */
abstract class ServerTest {
    static final String DB = "practicepvp_test";
    /** Two players queue un-ranked Soup and their match starts in arena A1. */
    static final String MATCH = """
            join Alice
            join Bob
            wait 21
            use Alice
            click Alice 0
            use Bob
            click Bob 0
            wait 121
            """;

    /** Alice and Bob, who have played the un-ranked games needed, queue ranked Soup and their match starts. */
    String rankedMatch() throws Exception {
        // The wait lets the joins create the STATS rows before every row gets 50 unranked games.
        run("join Alice\njoin Bob\nwait 21");
        sql("UPDATE STATS SET UNRANKED=50");
        return run("hold Alice 1\nuse Alice\nclick Alice 0\nhold Bob 1\nuse Bob\nclick Bob 0\nwait 121");
    }

    @TempDir
    File dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int read;
    private Server server;

    @BeforeEach
    void emptyTables() throws Exception {
        // Dropping the plug-in's tables before each test makes the next boot create them empty.
        // The database itself stays.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/", "root", "");
                Statement s = c.createStatement()) {
            s.executeUpdate("CREATE DATABASE IF NOT EXISTS " + DB);
            s.executeUpdate("DROP TABLE IF EXISTS " + DB + ".STATS, " + DB + ".KITS, " + DB + ".KITSDATA");
        }
    }

    File data(String name) {
        return new File(dir, "plugins/PracticePVP/" + name);
    }

    static String resource(String name) throws Exception {
        try (InputStream in = ServerTest.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Starts with the test database, the spawns, arena A1 and class Soup; config lines given win. */
    String start(String config) throws Exception {
        data("").mkdirs();
        Files.writeString(data("config.yml").toPath(), resource("/config.yml") + resource("/fixture/config.yml") + config);
        Files.writeString(data("Arenas.yml").toPath(), resource("/fixture/Arenas.yml"));
        Files.writeString(data("Clases.yml").toPath(), resource("/fixture/Clases.yml"));
        return boot();
    }

    /** Starts the server as it is in the folder. */
    String boot() throws Exception {
        // A new Server writes to the same stream and output() keeps its place. So a boot after
        // stop returns only the new lines.
        server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader());
        return output();
    }

    String run(String lines) {
        for (String line : lines.split("\n")) {
            server.run(line);
        }
        return output();
    }

    /**
     * Only what was printed since the last call is returned, so each run sees just its own lines.
     */
    private String output() {
        String all = out.toString(StandardCharsets.UTF_8);
        String added = all.substring(read);
        read = all.length();
        return added;
    }

    static void has(String output, String... expected) {
        for (String e : expected) {
            assertTrue(output.contains(e), () -> "no \"" + e + "\" in:\n" + output);
        }
    }

    static void hasNot(String output, String... unexpected) {
        for (String e : unexpected) {
            assertFalse(output.contains(e), () -> "\"" + e + "\" in:\n" + output);
        }
    }

    /** The first column of the first row of a query on the test database. */
    static String sql(String query) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + DB, "root", "");
                Statement s = c.createStatement()) {
            // Only queries starting with upper-case SELECT return a value, null when no row comes
            // back. Anything else runs as an update and returns null.
            if (query.startsWith("SELECT")) {
                ResultSet r = s.executeQuery(query);
                return r.next() ? r.getString(1) : null;
            }
            s.executeUpdate(query);
            return null;
        }
    }
}

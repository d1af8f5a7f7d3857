/*
 * Keeps per-player duel statistics in a MySQL STATS table, with one UUID-keyed row holding ranked
 * and unranked duel counts, a global rating, the last known name and one integer column per class
 * from the plugin's class registry. The constructor connects and creates or extends the table,
 * registers online players and builds the top-ten list. Most reads and writes share one Statement,
 * and running a new query on it closes the ResultSet it last returned. Work done in scheduled
 * tasks runs one tick later on the main server thread. After a duel, class ratings move, the
 * global rating is recomputed as the average of class ratings, and the leaderboard is rebuilt.
 */
package net.Renmevia.PracticePVP.Managers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.Renmevia.PracticePVP.PracticePVP;
import net.Renmevia.PracticePVP.Utils.MySQL;
import net.Renmevia.PracticePVP.Variables.IPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class EloScore {

    private PracticePVP plugin;
    private Connection connection; // Connection a MySQL
    /**
     * Shared by most queries and updates below, so a ResultSet from it must be read before the
     * next call on it.
     */
    private Statement statement;
    /**
     * Leaderboard lines keyed by rank starting at 1, filled by generateTopElo with colour-coded
     * text ready to send.
     */
    public Map<Integer,String> TopEloS = new HashMap<>();

    /**
     * Order matters: loadDB sets connection and statement before the other two schedule tasks that
     * use them; if the connection fails, connection is null and checkPlayer skips its database
     * work.
     */
    public EloScore(PracticePVP pl) {
        plugin = pl;
        loadDB(); //Cargamos la database
        LoadonlinePlayers(); //Cargamos a los jugadores (por si hay un plugreload)
        generateTopElo(); //Generamos top 10
    }


    /**
     * Schedules one checkPlayer task per online player, so each gets a row or a refreshed name.
     */
    private void LoadonlinePlayers() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            checkPlayer(p);
        }
    }

    /**
     * Runs a tick later, reads both players' ratings in the winner's class, and applies the same
     * gain to the winner and loss to the loser, capped at 25.
     */
    public void TranferEloScore(final Player w, final Player l) { //Metodo para calcular elo
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                IPlayer ip1 = plugin.getPlayers().Jugadores.get(w);
                double eloWin = getEloClase(ip1.getPlayer(), ip1.getClase());
                IPlayer ip2 = plugin.getPlayers().Jugadores.get(l);
                double eloLose = getEloClase(ip2.getPlayer(), ip1.getClase());
                // Standard expected score of the loser: 1000 vs 1000 gives 0.5 and a change of 16;
                // a winner at 1200 over 1000 gives about 0.24, truncated to 7; a winner at 800
                // over 1200 gives about 0.91, so 29, cut to 25 on the next lines.
                double expectedp1 = 1.0 / (1 + Math.pow(10, (eloWin - eloLose) / 400));
                int scoreChange = (int) (expectedp1 * 32);
                scoreChange = scoreChange > 25 ? 25 : scoreChange;

                updateEloClase(w, ip1.getClase(), (int) (eloWin + scoreChange));
                updateEloClase(l, ip1.getClase(), (int) (eloLose - scoreChange));
                // The totals in the message are read back from the database after both updates.
                w.sendMessage("§6Elo Changes: §a" + w.getName() + " +" + scoreChange + " (" + getEloClase(w, ip1.getClase()) + ") §c" + l.getName() + " -" + scoreChange + " (" + getEloClase(l, ip1.getClase()) + ")");
                l.sendMessage("§6Elo Changes: §a" + w.getName() + " +" + scoreChange + " (" + getEloClase(w, ip1.getClase()) + ") §c" + l.getName() + " -" + scoreChange + " (" + getEloClase(l, ip1.getClase()) + ")");
                // These schedule their own one-tick-delayed tasks instead of updating immediately.
                UpdateEloGlobalPlayer(w);
                UpdateEloGlobalPlayer(l);
                generateTopElo();
            }
        }, 1);
    }

    /**
     * Builds the CREATE TABLE text from fixed columns plus one INT column per class, each
     * defaulting to the configured default rating.
     */
    private void loadDB() { //Metodo para conectarse a la database y crear la tabla
        plugin.getServer().getConsoleSender().sendMessage("Loading SQL");
        MySQL mysql = new MySQL(plugin, plugin.getConfiguration().dbhost, plugin.getConfiguration().dbport,
                plugin.getConfiguration().dbname, plugin.getConfiguration().dbuser, plugin.getConfiguration().dbpassword);
        try {
            connection = mysql.openConnection();
            plugin.getServer().getConsoleSender().sendMessage("success!!!");
            statement = connection.createStatement();
            // Each class appends ", NAME INT DEFAULT d", so the text starts with the comma that
            // follows LASTNAME in the statement.
            String Columnasscore = "";
            for (String classname : plugin.getClases().Main.keySet()) {
                Columnasscore = (Columnasscore + ", " + classname + " INT" + " DEFAULT " + plugin.getConfiguration().DefaultElo);
            }
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS STATS (UUID VARCHAR(36) PRIMARY KEY, "
                    + "RANKED INT, UNRANKED INT, GLOBAL INT, LASTNAME VARCHAR(36)" + Columnasscore + ")");
            plugin.getServer().getConsoleSender().sendMessage("loading.. db");

            // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so this loop adds
            // columns for classes registered later; ALTER fails for columns that already exist and
            // that failure is ignored.
            for (String classname : plugin.getClases().Main.keySet()) {
                try {
                    statement.executeUpdate("ALTER TABLE STATS ADD " + classname + " INT" + " DEFAULT " + plugin.getConfiguration().DefaultElo);
                    plugin.getServer().getConsoleSender().sendMessage("SQL: Register class " + classname);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null connection marks the database as unavailable for checkPlayer.
            connection = null;
            plugin.getServer().getConsoleSender().sendMessage("Error SQL...");
        }

    }

    /**
     * Inserts a fresh row for unseen players or refreshes LASTNAME for known ones, then applies
     * the global rating rule.
     */
    public void checkPlayer(Player p) { //Metodo para chequear al jugador
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                String uuid = p.getUniqueId().toString();
                if (connection != null) {
                    try {
                        ResultSet result = statement.executeQuery("SELECT * FROM STATS WHERE UUID = '" + uuid + "'");
                        // first() is false when the query returned no row for this UUID.
                        if (!result.first()) { //Si el jugador no tiene datos, se le crean
                            String values = "";
                            for (String s : plugin.getClases().Main.keySet()) {
                                values = values + ("," + plugin.getConfiguration().DefaultElo);
                            }
                            // Positional insert: UUID, RANKED, UNRANKED and GLOBAL at 0, LASTNAME,
                            // then one default rating per class; it relies on the table's class
                            // columns matching the class key set in number and order.
                            PreparedStatement insert = connection.prepareStatement("INSERT INTO STATS VALUES(?,0,0,0,?" + values + ")");
                            insert.setString(1, uuid);
                            insert.setString(2, p.getName());
                            insert.executeUpdate();
                            insert.close();
                        } else {
                            try {
                                PreparedStatement update = connection.prepareStatement("UPDATE STATS SET LASTNAME=? WHERE UUID=?");
                                update.setString(1, p.getName());
                                update.setString(2, p.getUniqueId().toString());
                                update.executeUpdate();
                                update.close();
                            } catch (SQLException ex) {
                                // Do nothing, we just don't care!
                            }
                            //Si no, solamente actualizamos su nombre
                        }
                    } catch (SQLException ex) {
                        Logger.getLogger(EloScore.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // The return value is not used; the call is made so that GLOBAL is set to 0 when
                // the player has fewer unranked duels than required.
                getEloGlobal(p); //Debemos verificar si el player posee la cantidad necesaria de duelos para setear un Elo Global

            }
        }, 1);
    }

    /**
     * Increments the counter a tick later; failures are dropped silently.
     */
    public void updateUnRanked(Player p) { //Metodo para actualizar duelos unranked del jugador
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                try {
                    statement.executeUpdate("UPDATE STATS SET UNRANKED=UNRANKED+1 WHERE UUID='" + p.getUniqueId().toString() + "'");
                } catch (SQLException ex) {
                }
            }
        }, 1);
    }

    /**
     * Increments the counter a tick later; failures are dropped silently.
     */
    public void updateRanked(Player p) { //Metodo para actualizar duelos ranked del jugador
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                try {
                    statement.executeUpdate("UPDATE STATS SET RANKED=RANKED+1 WHERE UUID='" + p.getUniqueId().toString() + "'");
                } catch (SQLException ex) {
                }
            }
        }, 1);
    }


    /**
     * Returns -1 on any failure, including a player with no row, where first() is false and getInt
     * throws.
     */
    public int getRanked(Player p) {//Metodo para obtener duelos ranked del jugador
        try {
            ResultSet result = statement.executeQuery("SELECT RANKED FROM STATS WHERE UUID = '" + p.getUniqueId().toString() + "'");
            result.first();
            return result.getInt("RANKED");
        } catch (Exception e) {
            return -1;
        }
    }

    public int getUnRanked(Player p) { //Metodo para obtener duelos unranked del jugador
        try {
            ResultSet result = statement.executeQuery("SELECT UNRANKED FROM STATS WHERE UUID = '" + p.getUniqueId().toString() + "'");
            result.first();
            return result.getInt("UNRANKED");
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * The unranked duel count is the threshold: with DuelsRequired 10 and 9 unranked duels, GLOBAL
     * is forced to 0 and 0 is returned; any failure returns -1.
     */
    public int getEloGlobal(Player p) { //Metodo para obtener el Elo Global
        try {
            ResultSet result = statement.executeQuery("SELECT * FROM STATS WHERE UUID = '" + p.getUniqueId().toString() + "'");
            result.first();

            if (result.getInt("UNRANKED") < plugin.getConfiguration().DuelsRequired) { //Si el jugador tiene menos duelos que los necesarios
                statement.executeUpdate("UPDATE STATS SET GLOBAL=0 WHERE UUID='" + p.getUniqueId().toString() + "'"); //Se le setea a Elo 0
                return 0;
            } else {
                result = statement.executeQuery("SELECT * FROM STATS WHERE UUID = '" + p.getUniqueId().toString() + "'");
                result.first();
                return result.getInt("GLOBAL");
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Clase is placed into the SQL text as a column name, so it must match a class column; an
     * unknown name makes the query fail and -1 is returned.
     */
    public int getEloClase(Player p, String Clase) { //Metodo para obtener el elo de la clase del jugador
        try {
            ResultSet result = statement.executeQuery("SELECT " + Clase + " FROM STATS WHERE UUID = '" + p.getUniqueId().toString() + "'");
            result.first();
            return result.getInt(Clase);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Writes the value at once, not in a task; failures are ignored.
     */
    public void updateEloClase(Player p, String clase, int value) { //Metodo para updatear el elo de una Clase
        try {
            statement.executeUpdate("UPDATE STATS SET " + clase + "=" + value + " WHERE UUID='" + p.getUniqueId().toString() + "'");
        } catch (SQLException ex) {
        }
    }

    /**
     * Captures the UUID now and recomputes GLOBAL a tick later.
     */
    public void UpdateEloGlobalPlayer(Player p) { //Metodo para updatear el Elo Global del jugador
        final String uuid = p.getUniqueId().toString();
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                try {
                    ResultSet result = statement.executeQuery("SELECT * FROM STATS WHERE UUID = '" + uuid + "'");
                    result.first();
                    int eloglobal = 0;
                    // Players at or above DuelsRequired unranked duels get the integer average of
                    // all class columns; others are stored as 0.
                    if (result.getInt("UNRANKED") >= plugin.getConfiguration().DuelsRequired) { //Si el jugador tiene mas duelos que los necesarios, se le updatea el Elo Global
                        int elog = 0;
                        for (String ss : plugin.getClases().Main.keySet()) {
                            elog += result.getInt(ss);
                        }
                        // Integer division truncates: class ratings 1000, 1100 and 1205 sum to
                        // 3305 and give 1101. With no classes the division throws and the catch
                        // leaves GLOBAL unchanged.
                        eloglobal = (elog / plugin.getClases().Main.keySet().size());
                    }

                    statement.executeUpdate("UPDATE STATS SET GLOBAL=" + eloglobal + " WHERE UUID='" + uuid + "'");
                } catch (Exception e) {
                }

            }
        }, 1);
    }

    /**
     * Fills TopEloS a tick later from the ten highest GLOBAL values.
     */
    private void generateTopElo() { //Metodo para setear el top de elo
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                try {
                    ResultSet result = statement.executeQuery("SELECT LASTNAME, GLOBAL FROM STATS ORDER BY GLOBAL DESC LIMIT 0 , 10");
                    while (result.next()) {
                        String LASTNAME = result.getString("LASTNAME");
                        int GlobalElo = result.getInt("GLOBAL");
                        String msg = "&f#%numero% &e%name%&7: &a%elo%";
                        // getRow gives the 1-based position in the sorted result, used both as the
                        // shown rank and as the map key, so key 1 holds the highest GLOBAL.
                        msg = msg.replaceAll("%numero%", "" + result.getRow());
                        msg = msg.replaceAll("%name%", LASTNAME);
                        msg = msg.replaceAll("%elo%", "" + GlobalElo);
                        // Done last so that '&' codes from the template and from the name all
                        // become colour codes.
                        msg = msg.replaceAll("&", "§");
                        TopEloS.put(result.getRow(), msg);
                    }
                } catch (Exception e) {
                }
            }
        }, 1);
    }

}

/*
 * Keeps one MySQL server's address, database and credentials, and opens a fresh JDBC connection on
 * each openConnection call, which the caller must close.
 */
package net.Renmevia.PracticePVP.Utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.Renmevia.PracticePVP.PracticePVP;

public class MySQL {

    private final String host;
    private final String port;
    private final String database;
    private final String user;
    private final String password;

    public MySQL(PracticePVP plugin, String host, String port, String database, String user, String password) {
        this.host = host;
        this.port = port;
        this.database = database;
        this.user = user;
        this.password = password;
    }

    public Connection openConnection() throws SQLException, ClassNotFoundException {
        // Loading the driver class by name registers it with DriverManager before the URL is used;
        // without the driver on the classpath this throws ClassNotFoundException.
        Class.forName("com.mysql.jdbc.Driver");
        // the plug-in calls ResultSet.first() on plain statements, as Connector/J 5.1 allowed
        return DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database
                + "?scrollTolerantForwardOnly=true", user, password);
    }
}

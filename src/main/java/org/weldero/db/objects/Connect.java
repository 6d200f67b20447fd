/*
 * Holds the settings for one connection; there are no setters, so new settings need a new Connect.
 * The DAO keeps the last one statically, and a loaded table takes its database name from it.
 */
package org.weldero.db.objects;

import org.weldero.db.interfaces.ICommon;

/**
 * Connection settings. For the embedded provider the host holds what follows "jdbc:derby:", and
 * the port is not used.
 */
public class Connect implements ICommon {

    private Provider provider;
    private String host;
    private int port;
    private String database;
    private String login;
    private String password;

    public Connect(Provider provider, String host, int port, String database, String login, String password) {
        this.provider = provider;
        // For the embedded provider this holds a value such as "memory:catalog;create=true".
        this.host     = host;
        this.port     = port;
        this.database = database;
        // Both login and password may be null, as the embedded callers pass them.
        this.login    = login;
        this.password = password;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getDatabase() {
        return database;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

}

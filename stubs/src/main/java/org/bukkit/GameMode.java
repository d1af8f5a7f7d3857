// Stand-in for the Bukkit 1.8.8 API: game modes.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}

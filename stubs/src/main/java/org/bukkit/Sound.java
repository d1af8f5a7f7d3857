// Stand-in for the Bukkit 1.8.8 API: sounds (the stand-in plays none).
package org.bukkit;

public enum Sound {
    NOTE_PIANO
}

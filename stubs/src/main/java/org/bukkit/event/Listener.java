// Stand-in for the game's server, not the real Bukkit API: marks a class of event handlers.
package org.bukkit.event;

public interface Listener {
}

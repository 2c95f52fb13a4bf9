// Stand-in for Paper.
package org.bukkit;

public final class GameRules {
    public static final GameRule<Boolean> MOB_GRIEFING = new GameRule<>(true);
}

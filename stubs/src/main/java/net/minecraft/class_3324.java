package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the game's player manager: the online players.
 */
public class class_3324 {
    public final List<class_3222> players = new ArrayList<>();

    public class_3222 method_14602(UUID id) {
        return players.stream().filter(player -> player.method_5667().equals(id)).findFirst().orElse(null);
    }

    /**
     * Matches names case-sensitively, unlike the game's player manager, which ignores case when
     * looking a player up by name.
     */
    public class_3222 byName(String name) {
        return players.stream().filter(player -> player.method_5820().equals(name)).findFirst().orElse(null);
    }
}

package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game's world, whose entities are the server's online players.
 */
public class class_1937 {
    final MinecraftServer server;

    public class_1937(MinecraftServer server) {
        this.server = server;
    }

    public <T> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        // Only online players are searched here, not every entity in the world.
        for (class_3222 player : server.method_3760().players) {
            if (type.isInstance(player) && box.contains(player) && predicate.test(type.cast(player))) {
                found.add(type.cast(player));
            }
        }
        return found;
    }
}

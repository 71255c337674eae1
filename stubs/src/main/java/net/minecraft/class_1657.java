package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game's player: a profile, a position and health in a world.
 */
public abstract class class_1657 {
    private final class_1937 world;
    private final GameProfile profile;
    public double x;
    public double y;
    public double z;
    public float health = 20;

    public class_1657(class_1937 world, GameProfile profile) {
        this.world = world;
        this.profile = profile;
    }

    public UUID method_5667() {
        return profile.id();
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(profile.name());
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    public String method_5820() {
        return profile.name();
    }

    /**
     * Only health is checked here; the game also counts a removed entity as not alive.
     */
    public boolean method_5805() {
        return health > 0;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.server;
    }

    public abstract void method_43502(class_2561 message, boolean overlay);
}

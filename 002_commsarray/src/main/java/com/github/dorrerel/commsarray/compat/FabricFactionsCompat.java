/*
 * Optional bridge to the factions mod. Each of the four lookups first checks whether a mod with id
 * factions is loaded and returns null if not, so callers must accept null both for an absent mod
 * and for absent data. forceMessage builds on getUser, and getFactionMates chains getFaction into
 * getByFaction.
 */
package com.github.dorrerel.commsarray.compat;

import com.github.dorrerel.commsarray.CommsArray;

import io.icker.factions.api.persistents.Faction;
import io.icker.factions.api.persistents.User;

import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class FabricFactionsCompat {
    /**
     * Only logs when the mod is present and registers nothing, which is why each method repeats
     * its own loaded check.
     */
    public static void init() {
        if (!FabricLoader.getInstance().isModLoaded("factions")) {
            return;
        }
        CommsArray.LOGGER.info("Fabric factions loaded!");
    }

    /**
     * True for every chat mode except GLOBAL. Without the factions mod there is no user, and
     * nothing is forced.
     */
    public static boolean forceMessage(class_3222 player) {
        User serverUser = getUser(player.method_5667());
        if (serverUser == null || serverUser.chat == User.ChatMode.GLOBAL) {
            return false;
        }
        return true;
    }

    @Nullable
    public static List<User> getByFaction(UUID FactionId) {
        if (!FabricLoader.getInstance().isModLoaded("factions")) {
            return null;
        }
        return User.getByFaction(FactionId);
    }

    @Nullable
    public static List<User> getFactionMates(UUID playerId) {
        if (!FabricLoader.getInstance().isModLoaded("factions")) {
            return null;
        }
        // Null when the player belongs to no faction; that null is passed on rather than turned
        // into an empty list.
        Faction faction = getFaction(playerId);
        /* Players outside any faction have no mates */
        if (faction == null) {
            return null;
        }
        return getByFaction(faction.getID());
    }

    @Nullable
    public static User getUser(UUID playerId) {
        if (!FabricLoader.getInstance().isModLoaded("factions")) {
            return null;
        }
        return User.get(playerId);
    }

    @Nullable
    public static Faction getFaction(UUID playerId) {
        if (!FabricLoader.getInstance().isModLoaded("factions")) {
            return null;
        }
        return getUser(playerId).getFaction();
    }
}

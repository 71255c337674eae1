/*
 * Keeps, for one owning player, a list of UUIDs of other players it has met, and uses that list to
 * route chat. learn and forget change the list, and broadcast sends a name-prefixed message to
 * every known player who is online and to the owner. writeData and readData store and restore the
 * list as strings under "known_players". getKnown hands out the live list, so the proximity mixin
 * and this class read and change the same object.
 */
package com.github.dorrerel.commsarray.component;

import com.github.dorrerel.commsarray.CommsArray;

import eu.pb4.placeholders.api.PlaceholderContext;
import eu.pb4.placeholders.api.Placeholders;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5250;
import net.minecraft.class_5699;
import net.minecraft.class_7471;
import net.minecraft.server.MinecraftServer;

import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.ComponentRegistry;

public class CommTracker implements NodeTrackerComponent {

    /**
     * Lookup key for this component; ComponentImpl registers the factory under it, and the chat
     * listener and tick mixin fetch trackers through it.
     */
    public static ComponentKey<NodeTrackerComponent> COMM_TRACKER = ComponentRegistry.getOrCreate(class_2960.method_60655(CommsArray.MOD_ID, "comm_tracker"), NodeTrackerComponent.class);

    private class_3222 self;
    private ArrayList<UUID> knownPlayers;

    public static void init() {
        // Nothing needs to happen here, since the static members get instantiated on class loading
    }

    public CommTracker(class_3222 owner) {
        this.self = owner;
        this.knownPlayers = new ArrayList<>();
        CommsArray.LOGGER.info("Created component for {}: {}", self.method_5667(), this.knownPlayers);
    }

    @Override
    public ArrayList<UUID> getKnown() {
        // Returns the live list, not a copy, so anything a caller adds or removes changes this
        // tracker's state directly.
        return this.knownPlayers;
    }

    @Override
    public void learn(UUID playerId) {
        // Skips duplicates and the owner's own UUID, so the list holds each other player at most
        // once; calling learn(A) twice leaves [A].
        if (!this.knownPlayers.contains(playerId) && !this.self.method_5667().equals(playerId)) {
            this.knownPlayers.add(playerId);
        }
        CommsArray.LOGGER.info("Updated component for {}: {}", self.method_5667(), this.knownPlayers);
    }

    @Override
    public void forget(UUID playerId) {
        // remove(Object) drops only the first match, so the loop repeats until no copy remains; an
        // unknown id leaves the list unchanged.
        while (this.knownPlayers.contains(playerId)) {
            this.knownPlayers.remove(playerId);
        }
        CommsArray.LOGGER.info("Updated component for {}: {}", self.method_5667(), this.knownPlayers);
    }

    @Override
    public void broadcast(class_7471 message) {
        // Builds the "<Name> " prefix from the owner's name string; the parsed message text is
        // appended to it below.
        class_5250 name = class_5250.method_43477(class_2561.method_30163("<" + self.method_5477().getString() + "> ").method_10851());

        // Placeholders are resolved in the sender's context, so every recipient sees the same
        // expanded text.
        class_2561 formattedMessage = Placeholders.parseText(
                message.method_46291(),
                PlaceholderContext.of(self)
        );

        class_2561 finalMessage = name.method_10852(formattedMessage);
        
        MinecraftServer server = self.method_5682();
        class_3324 playerManager = server.method_3760();

        // A known UUID with no online player returns null and is skipped, while the stored entry
        // stays for later messages.
        for (UUID player: this.knownPlayers) {
            class_3222 playerEntity = playerManager.method_14602(player);
            if (playerEntity == null) continue;
            playerEntity.method_43502(finalMessage, false);
        }

        // Send message to self too
        self.method_43502(finalMessage, false);
    }

    @Override
    public void writeData(class_11372 writeView) {
        CommsArray.LOGGER.info("Writing component to tags!");
        // Each UUID is written in its string form; readData parses the same "known_players" key
        // back.
        class_11372.class_11373<String> knownPlayerListView = writeView.method_71467("known_players", class_5699.field_41759);

        for (UUID player: this.knownPlayers) {
            knownPlayerListView.method_71484(player.toString());
        }
    }

    @Override
    public void readData(class_11368 readView) {
        CommsArray.LOGGER.info("Reading component from tags!");
        ArrayList<UUID> out = new ArrayList<>();
        class_11368.class_11369<String> knownPlayerListView = readView.method_71437("known_players", class_5699.field_41759);

        // UUID.fromString throws on a malformed entry, and repeated entries are added only once.
        for (String player: knownPlayerListView) {
            if (!out.contains(UUID.fromString(player))) {
                out.add(UUID.fromString(player));
            }
        }
        // An empty stored list keeps the current list instead of replacing it, so existing entries
        // survive reading an empty save.
        if (out.size() == 0) {
            return;
        }
        this.knownPlayers = out;
    }
}

/*
 * Keeps, for one player, a list of other players' UUIDs: learn adds to it, forget removes from it,
 * and broadcast delivers chat to it. The static COMM_TRACKER key is how the command and mixin code
 * reach each player's instance. writeData saves the list under known_players as UUID strings, and
 * readData rebuilds it without duplicates.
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
import net.minecraft.class_5250;
import net.minecraft.class_5699;
import net.minecraft.class_7471;

import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.ComponentRegistry;

public class CommTracker implements NodeTrackerComponent {
    /**
     * Created when the class is initialised; calling the empty init() forces that initialisation.
     */
    public static ComponentKey<NodeTrackerComponent> COMM_TRACKER = ComponentRegistry.getOrCreate(
        class_2960.method_60655(CommsArray.MOD_ID, "comm_tracker"), NodeTrackerComponent.class);

    public static void init() {}

    private class_3222 self;
    /**
     * Has no duplicates as long as entries arrive only through learn and readData. getKnown
     * returns this list itself, so callers see later changes to it.
     */
    private ArrayList<UUID> knownPlayers;

    public CommTracker(class_3222 _self) {
        this.self = _self;
        this.knownPlayers = new ArrayList<>();
        CommsArray.LOGGER.info("Created component for {}: {}", self.method_5667(), knownPlayers);
    }

    @Override
    public ArrayList<UUID> getKnown() {
        return this.knownPlayers;
    }

    @Override
    public void learn(UUID playerId) {
        // no duplicate entries!
        if (!this.knownPlayers.contains(playerId) && playerId != self.method_5667())
            this.knownPlayers.add(playerId);
        CommsArray.LOGGER.info("Updated component for {}: {}", self.method_5667(), knownPlayers);
    }

    @Override
    public void forget(UUID playerId) {
        // there probably wont be multiple entries, but might as well check
        while (this.knownPlayers.contains(playerId))
            this.knownPlayers.remove(playerId);
        CommsArray.LOGGER.info("Updated component for {}: {}", self.method_5667(), knownPlayers);
    }

    @Override
    public void broadcast(class_7471 message) {
        // Wraps the sender's display string in angle brackets, so a player shown as Alex produces
        // "<Alex> " in front of the parsed message.
        var name = class_5250.method_43477(class_2561.method_30163("<" + self.method_5476().getString() + "> ").method_10851());
        var formattedMessage = Placeholders.parseText(message.method_46291(), PlaceholderContext.of(self));
        var finalMessage = name.method_10852(formattedMessage);
        var server = self.method_5682();
        var playerManager = server.method_3760();
        // Known players whose UUID method_14602 cannot resolve are skipped; the sender gets the
        // message last, through self.
        for (var player : knownPlayers) {
            var playerEntity = playerManager.method_14602(player);
            if (playerEntity == null)
                continue;
            playerEntity.method_43502(finalMessage, false);
        }
        self.method_43502(finalMessage, false);
    }

    public void writeData(class_11372 writeView) {
        CommsArray.LOGGER.info("Writing component to tags!");
        var knownPlayerListView = writeView.method_71467("known_players", class_5699.field_41759);
        for (var player : knownPlayers)
            knownPlayerListView.method_71484(player.toString());
    }

    /**
     * Each stored string goes through UUID.fromString, which throws on a malformed entry, and
     * repeats are dropped, so [a, a, b] becomes [a, b]. If nothing was read, the current list is
     * kept rather than replaced with an empty one.
     */
    public void readData(class_11368 readView) {
        CommsArray.LOGGER.info("Reading component from tags!");
        var out = new ArrayList<UUID>();
        var knownPlayerListView = readView.method_71437("known_players", class_5699.field_41759);
        for (var player : knownPlayerListView)
            if (!out.contains(UUID.fromString(player)))
                out.add(UUID.fromString(player));
        if (out.size() == 0)
            return;
        this.knownPlayers = out;
    }
}

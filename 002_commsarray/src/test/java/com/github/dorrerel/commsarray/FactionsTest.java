/*
 * Checks the factions compatibility lookups and chat handling against the factions classes on the
 * class path. Lookups by player must return that player's user, faction and faction mates. A
 * player in faction chat mode must keep usual chat delivery.
 */
package com.github.dorrerel.commsarray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.github.dorrerel.commsarray.compat.FabricFactionsCompat;

import io.icker.factions.api.persistents.Faction;
import io.icker.factions.api.persistents.User;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/**
 * Runs with the factions stand-in loaded (stubs/factions on the class path).
 */
class FactionsTest {
    @Test
    void lookupsAnswerFromTheFactionsMod() {
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        Faction faction = new Faction();
        // Both users share one faction, so both mate and faction lookups must return the pair;
        // Set.copyOf makes the comparison ignore order.
        User.get(alice).faction = faction;
        User.get(bob).faction = faction;
        assertSame(User.get(alice), FabricFactionsCompat.getUser(alice));
        assertSame(faction, FabricFactionsCompat.getFaction(alice));
        assertEquals(Set.of(User.get(alice), User.get(bob)), Set.copyOf(FabricFactionsCompat.getFactionMates(alice)));
        assertEquals(Set.of(User.get(alice), User.get(bob)), Set.copyOf(FabricFactionsCompat.getByFaction(faction.getID())));
        // A player with no faction gives null, not an empty list.
        assertNull(FabricFactionsCompat.getFactionMates(UUID.randomUUID()));
    }

    @Test
    void factionChatModeGetsUsualDelivery() {
        MinecraftServer server = new MinecraftServer();
        server.run("join Frank 0 64 0");
        server.run("join Grace 500 64 0");
        // Frank and Grace are 500 blocks apart and never linked, so Grace receiving the message
        // shows that faction mode skips the contacts-only filter.
        User.get(server.method_3760().byName("Frank").method_5667()).chat = User.ChatMode.FACTION;
        server.run("Frank: hi");
        assertEquals(List.of("<Frank> hi"), server.method_3760().byName("Grace").received);
    }
}

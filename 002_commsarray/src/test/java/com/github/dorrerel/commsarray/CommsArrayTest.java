/*
 * Runs the mod end to end in an in-process server. Each test feeds it console-style lines (join
 * with coordinates, op, tick, leave, and "Name: " chat or commands), then checks what each player
 * received and the contact list CommTracker keeps for each player. The tests share the config file
 * and the static CommsArray.CONFIG, so any test that changes them restores both. The world folder
 * is wiped before each test so that saved player data cannot carry over.
 */
package com.github.dorrerel.commsarray;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.dorrerel.commsarray.compat.FabricFactionsCompat;
import com.github.dorrerel.commsarray.component.CommTracker;
import com.github.dorrerel.commsarray.config.CommsArrayConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7471;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the mod through the stand-in server the way the console does, and reads what each
 * player received.
 */
class CommsArrayTest {
    /**
     * The path is relative to the working directory. configFile deletes this file on entry, so it
     * must already exist then, and load() writes it back with the defaults.
     */
    private static final Path CONFIG = Path.of("config", "comms_array_uplink.json");
    private MinecraftServer server;

    @BeforeEach
    void start() throws IOException {
        // Reverse path order removes each file before its folder, because File.delete leaves a
        // non-empty folder in place and reports that only through its return value.
        if (Files.exists(Path.of("world"))) {
            try (Stream<Path> files = Files.walk(Path.of("world"))) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        server = new MinecraftServer();
    }

    private void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    private class_3222 player(String name) {
        return server.method_3760().byName(name);
    }

    /**
     * Tests compare this with List.of, so both its order (the order of linking) and the absence of
     * duplicates are checked.
     */
    private List<UUID> contacts(String name) {
        return CommTracker.COMM_TRACKER.get(player(name)).getKnown();
    }

    @Test
    void startRegistersTheCommands() {
        // The test passes when no reply starts with "Unknown", meaning all three commands parsed
        // for an operator; the supplier prints the replies if it fails.
        run("join Alice 0 64 0", "op Alice", "Alice: /contacts", "Alice: /killdante", "Alice: /shout x");
        assertTrue(player("Alice").received.stream().noneMatch(text -> text.startsWith("Unknown")), player("Alice").received::toString);
    }

    @Test
    void configFile() throws IOException {
        // With no file, load() gives the default 16 and writes it out. A version-1 file with 5
        // gives 5, and a version-2 file with 7 is still read, giving 7. Unparsable text falls back
        // to 16, and the file is left as it was.
        Files.delete(CONFIG);
        assertEquals(16, CommsArrayConfig.load().RANGE);
        assertTrue(Files.readString(CONFIG).contains("\"discovery_range\": 16"));
        Files.writeString(CONFIG, "{\"version\": 1, \"discovery_range\": 5}");
        assertEquals(5, CommsArrayConfig.load().RANGE);
        Files.writeString(CONFIG, "{\"version\": 2, \"discovery_range\": 7}");
        assertEquals(7, CommsArrayConfig.load().RANGE);
        Files.writeString(CONFIG, "{not json");
        assertEquals(16, CommsArrayConfig.load().RANGE);
        assertEquals("{not json", Files.readString(CONFIG));
        // This removes the broken text so that later loads do not meet it.
        Files.delete(CONFIG);
    }

    @Test
    void discoveryOnlyReachesLivePlayersInRange() {
        run("join Alice 0 64 0", "join Bob 3 64 0", "join Carol 40 64 0", "join Dave 1 64 1");
        // Dave is within range but has zero health, so he must be left out. Carol, 40 blocks away,
        // is past the default range of 16.
        player("Dave").health = 0;
        // There are two ticks but one message each, so a pair that is already linked is not
        // announced again.
        run("tick", "tick");
        assertEquals(List.of("You discovered Bob."), player("Alice").received);
        assertEquals(List.of("You discovered Alice."), player("Bob").received);
        assertEquals(List.of(), player("Carol").received);
        assertEquals(List.of(), player("Dave").received);
        assertEquals(List.of(player("Alice").method_5667()), contacts("Bob"));
    }

    @Test
    void rangeComesFromTheConfig() throws IOException {
        // With range 40, Carol at exactly 40 blocks is discovered, so a player on the boundary
        // counts as in range.
        Files.writeString(CONFIG, "{\"version\": 1, \"discovery_range\": 40}");
        CommsArray.CONFIG = CommsArrayConfig.load();
        try {
            run("join Alice 0 64 0", "join Carol 40 64 0", "tick");
            assertEquals(List.of("You discovered Carol."), player("Alice").received);
        } finally {
            // The finally block restores the default file and config even when the assertion
            // fails, since CONFIG is static and later tests read it.
            Files.delete(CONFIG);
            CommsArray.CONFIG = CommsArrayConfig.load();
        }
    }

    @Test
    void listOwnContacts() {
        // The first /contacts runs before anyone is linked. The tick discovers Bob and Carol, both
        // 3 blocks away. After Carol leaves, the listing names Bob and only counts Carol as
        // offline.
        run("join Alice 0 64 0", "Alice: /contacts", "join Bob 3 64 0", "join Carol 0 64 3", "tick", "leave Carol", "Alice: /contacts");
        assertEquals(List.of("You have no contacts.", "You discovered Bob.", "You discovered Carol.",
                "Your contacts:", "Bob", "and 1 contacts not online"), player("Alice").received);
    }

    @Test
    void listAnotherPlayersContacts() {
        // Bob is 100 blocks away, so nothing links him. With one name, add puts that player in the
        // sender's contacts, and the second listing shows the link also runs back to Alice.
        run("join Alice 0 64 0", "join Bob 100 64 0", "op Alice", "Alice: /contacts Bob", "Alice: /contacts add Bob", "Alice: /contacts Bob");
        assertEquals(List.of("Bob has no contacts.", "Added Bob to the contacts of Alice.", "Contacts of Bob:", "Alice"), player("Alice").received);
    }

    @Test
    void addLinksBothWaysWithoutDuplicates() {
        // The repeated add must not duplicate Bob. With two names, the second is the owner, so Bob
        // goes into Carol's list and Carol into Bob's.
        run("join Alice 0 64 0", "join Bob 100 64 0", "join Carol 200 64 0", "op Alice", "op Carol",
                "Alice: /contacts add Bob", "Alice: /contacts add Bob", "Alice: /contacts add Bob Carol");
        assertEquals(List.of(player("Bob").method_5667()), contacts("Alice"));
        assertEquals(List.of(player("Alice").method_5667(), player("Carol").method_5667()), contacts("Bob"));
        assertEquals(List.of(player("Bob").method_5667()), contacts("Carol"));
        // Carol is an operator, so she gets Alice's command feedback as a bracketed broadcast.
        assertEquals("[Alice: Added Bob to the contacts of Alice.]", player("Carol").received.get(0));
    }

    @Test
    void removeUnlinksBothWays() {
        run("join Alice 0 64 0", "join Bob 3 64 0", "tick", "op Alice", "Alice: /contacts remove Bob Alice");
        assertEquals(List.of(), contacts("Alice"));
        assertEquals(List.of(), contacts("Bob"));
        // Index 1 is used because index 0 is the discovery message.
        assertEquals("Removed Alice from the contacts of Bob.", player("Alice").received.get(1));
    }

    @Test
    void commandErrors() {
        // An unknown name fails with "No player was found", and add with no name is incomplete.
        // Bob is not an operator, so all three of his commands read as unknown and change nothing.
        run("join Alice 0 64 0", "join Bob 100 64 0", "op Alice", "Alice: /contacts Zed", "Alice: /contacts add",
                "Bob: /contacts add Alice", "Bob: /contacts Alice", "Bob: /shout hi");
        assertEquals(List.of("No player was found", "Unknown or incomplete command"), player("Alice").received);
        assertEquals(List.of("Unknown or incomplete command", "Unknown or incomplete command", "Unknown or incomplete command"),
                player("Bob").received);
        assertEquals(List.of(), contacts("Alice"));
    }

    @Test
    void killdanteAnswersAnySource() {
        run("join Bob 0 64 0", "Bob: /killdante");
        assertEquals(List.of("Dante is safe. For now."), player("Bob").received);
    }

    @Test
    void shoutReachesEveryone() {
        // Bob is 500 blocks away and not a contact, yet he receives it; the placeholder resolves
        // to the sender's name.
        run("join Alice 0 64 0", "join Bob 500 64 0", "op Alice", "Alice: /shout hello %player:name%");
        assertEquals(List.of("<SHOUT> <Alice> hello Alice"), player("Alice").received);
        assertEquals(List.of("<SHOUT> <Alice> hello Alice"), player("Bob").received);
    }

    @Test
    void targetedShoutReachesSenderAndTarget() {
        run("join Alice 0 64 0", "join Bob 500 64 0", "join Carol 900 64 0", "op Alice", "Alice: /shout Bob hi there");
        // The received text starts with the sender's UUID and "$SHOUT". Carol, who is neither
        // sender nor target, gets nothing.
        String shout = player("Alice").method_5667() + "$SHOUT<Alice> [TARGETED SHOUT] hi there";
        assertEquals(List.of(shout), player("Alice").received);
        assertEquals(List.of(shout), player("Bob").received);
        assertEquals(List.of(), player("Carol").received);
    }

    @Test
    void chatReachesOnlyContacts() {
        // The tick links only Alice and Bob, so Carol, 500 blocks away, gets nothing. Index 1
        // skips the discovery message.
        run("join Alice 0 64 0", "join Bob 3 64 0", "join Carol 500 64 0", "tick", "Alice: hi %player:name%");
        assertEquals("<Alice> hi Alice", player("Alice").received.get(1));
        assertEquals("<Alice> hi Alice", player("Bob").received.get(1));
        assertEquals(List.of(), player("Carol").received);
    }

    @Test
    void otherMessagesKeepUsualDelivery() {
        run("join Alice 0 64 0");
        // This calls the chat listener directly: once with the chat type and no sender, and once
        // with a sender and another type. Both must allow usual delivery without the mod sending
        // anything itself.
        class_7471 message = class_7471.method_45041("hi");
        class_2556.class_7602 chat = new class_2556.class_7602(server.method_30611().method_66874(class_2556.field_11737), class_2561.method_43470("Alice"), Optional.empty());
        class_2556.class_7602 other = new class_2556.class_7602(server.method_30611().method_66874("other"), class_2561.method_43470("Alice"), Optional.empty());
        assertTrue(ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(message, null, chat));
        assertTrue(ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(message, player("Alice"), other));
        assertEquals(List.of(), player("Alice").received);
    }

    @Test
    void contactsSurviveRejoinAndRestartWithoutDuplicates() throws IOException {
        // Bob rejoins out of range, so his contact must come from kept data, not from a new
        // discovery.
        run("join Alice 0 64 0", "join Bob 3 64 0", "tick", "leave Bob", "join Bob 500 64 0");
        UUID alice = player("Alice").method_5667();
        UUID bob = player("Bob").method_5667();
        assertEquals(List.of(alice), contacts("Bob"));
        // Stopping saves player data. The next line adds Alice's UUID again before each closing
        // bracket, so after the restart her UUID must still appear only once.
        server.stop();
        Path saved = Path.of("world", "playerdata", bob + ".json");
        Files.writeString(saved, Files.readString(saved).replace("]", ",\"" + alice + "\"]"));
        server = new MinecraftServer();
        run("join Bob 0 64 0");
        assertEquals(List.of(alice), contacts("Bob"));
    }

    @Test
    void withoutFactionsLookupsAreNull() {
        // An id that was never seen gives null from each lookup when no factions mod is present.
        UUID id = UUID.randomUUID();
        assertNull(FabricFactionsCompat.getUser(id));
        assertNull(FabricFactionsCompat.getFaction(id));
        assertNull(FabricFactionsCompat.getFactionMates(id));
        assertNull(FabricFactionsCompat.getByFaction(id));
    }
}

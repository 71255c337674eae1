package io.icker.factions.api.persistents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the factions mod's user: one per player UUID, with a chat mode and a faction.
 */
public class User {
    private static final Map<UUID, User> USERS = new HashMap<>();
    public ChatMode chat = ChatMode.GLOBAL;
    public Faction faction;

    public enum ChatMode {
        FACTION, GLOBAL
    }

    public static User get(UUID id) {
        return USERS.computeIfAbsent(id, key -> new User());
    }

    public static List<User> getByFaction(UUID factionId) {
        return USERS.values().stream().filter(user -> user.faction != null && user.faction.getID().equals(factionId)).toList();
    }

    public Faction getFaction() {
        return faction;
    }
}

package io.icker.factions.api.persistents;

import java.util.UUID;

/**
 * Stand-in for the factions mod's faction.
 */
public class Faction {
    private final UUID id = UUID.randomUUID();

    public UUID getID() {
        return id;
    }
}

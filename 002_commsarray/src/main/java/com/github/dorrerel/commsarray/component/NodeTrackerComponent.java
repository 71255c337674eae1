/*
 * Contract the chat listener and tick mixin use: a list of known player UUIDs, ways to add or
 * remove one, and broadcast to that list.
 */
package com.github.dorrerel.commsarray.component;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.class_7471;

import org.ladysnake.cca.api.v3.component.Component;

public interface NodeTrackerComponent extends Component {
    ArrayList<UUID> getKnown();

    void learn(UUID playerId);

    void forget(UUID playerId);

    void broadcast(class_7471 message);
}

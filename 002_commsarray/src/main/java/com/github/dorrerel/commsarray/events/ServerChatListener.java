/*
 * Hooks the chat-allow event so that two chosen message types travel through the sender's tracker
 * instead of normal chat. Messages without a sender, and all other types, pass unchanged. Messages
 * of the chosen types are sent through broadcast and then suppressed, unless the factions
 * compatibility check forces normal delivery.
 */
package com.github.dorrerel.commsarray.events;

import com.github.dorrerel.commsarray.compat.FabricFactionsCompat;
import com.github.dorrerel.commsarray.component.CommTracker;
import com.github.dorrerel.commsarray.component.NodeTrackerComponent;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_2556;
import net.minecraft.class_5455;
import net.minecraft.server.MinecraftServer;

public class ServerChatListener {
    public static void init() {
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            if (sender == null) return true;

            MinecraftServer server = sender.method_5682();
            // With no server, the message is blocked outright.
            if (server == null) return false;

            class_5455.class_6890 registryManager = server.method_30611();
            if (params.comp_919() == registryManager.method_66874(class_2556.field_11737) || // Only these message types go through the comms network
                params.comp_919() == registryManager.method_66874(class_2556.field_39228)) {

                // When forced, normal delivery proceeds and no tracker broadcast happens.
                if (FabricFactionsCompat.forceMessage(sender)) {
                    return true;
                }

                NodeTrackerComponent component = CommTracker.COMM_TRACKER.get(sender);
                component.broadcast(message);

                // Returning false cancels normal delivery, so only the sender and the sender's
                // known online players receive the broadcast copy.
                return false;
            }

            return true;
        });
    }
}

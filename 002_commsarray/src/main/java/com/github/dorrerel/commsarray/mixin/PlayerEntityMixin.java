/*
 * Runs at the end of every tick of class_3222 and checks for other players within CONFIG.RANGE
 * blocks. Candidates must be a different entity and pass the method_5805 check, and players
 * already in this tracker's list are dropped. For each remaining player, both trackers learn the
 * other's UUID and both players get the localized discovery message. Because both lists are
 * updated together, the other player's own tick then finds this player already known and sends no
 * second notice.
 */
package com.github.dorrerel.commsarray.mixin;

import com.github.dorrerel.commsarray.CommsArray;
import com.github.dorrerel.commsarray.component.CommTracker;
import com.github.dorrerel.commsarray.component.NodeTrackerComponent;
import com.mojang.authlib.GameProfile;

import java.util.List;

import me.drex.message.api.LocalizedMessage;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class PlayerEntityMixin extends class_1657 {
    public PlayerEntityMixin(class_1937 world, GameProfile profile) {
        super(world, profile);
    }

    @Shadow public abstract void method_64398(class_2561 message);

    @Inject(method = "tick", at = @At("TAIL"))
    private void tick(CallbackInfo info) {
        updateContacts();
    }


    private void updateContacts() {
        int blockRange = CommsArray.CONFIG.RANGE;
        // The box is grown by blockRange on every side, so the default of 16 searches 16 blocks
        // beyond the starting box in each direction.
        class_238 boundingBox = new class_238(this.method_24515()).method_1014(blockRange);

        // Excludes this entity itself and any entity for which method_5805 is false.
        List<class_3222> discoverPlayers = this.method_37908().method_8390(class_3222.class, boundingBox, e -> (!e.equals(this) && e.method_5805()));
        if (discoverPlayers.isEmpty()) {
            return;
        }

        NodeTrackerComponent commTracker = CommTracker.COMM_TRACKER.get(this);

        // Skip players that are already known
        discoverPlayers.removeIf(e -> commTracker.getKnown().contains(e.method_5667()));
        if (discoverPlayers.isEmpty()) {
            return;
        }

        for (class_3222 player: discoverPlayers) {
            if (!commTracker.getKnown().contains(player.method_5667()) && !player.method_5667().equals(this.method_5667())) {
                CommsArray.LOGGER.info("Players {} and {} discovered each other!", this.method_5477().getString(), player.method_5477().getString());

                NodeTrackerComponent otherTracker = CommTracker.COMM_TRACKER.get(player);

                // Both sides learn before messaging, so the pair is recorded even if sending a
                // notice fails.
                commTracker.learn(player.method_5667());
                otherTracker.learn(this.method_5667());

                // Each player gets the same localized key, with the other player's name filled
                // into "playername".
                this.method_64398(
                        LocalizedMessage.builder("info.commsarray.discoverplayer")
                                .addPlaceholder("playername", player.method_5477())
                                .build()
                );
                player.method_64398(
                        LocalizedMessage.builder("info.commsarray.discoverplayer")
                                .addPlaceholder("playername", this.method_5477())
                                .build()
                );
            }
        }
    }
}

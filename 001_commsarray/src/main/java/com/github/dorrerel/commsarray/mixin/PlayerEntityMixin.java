/*
 * Hooks the end of each tick of class_3222 to find nearby players and link them with this one
 * through CommTracker. Discovery is mutual: both trackers learn the other's UUID and both players
 * get the discover message. After that the pair is filtered out, so it is not announced again
 * while this player's list still holds the other.
 */
package com.github.dorrerel.commsarray.mixin;

import com.github.dorrerel.commsarray.CommsArray;
import com.github.dorrerel.commsarray.component.CommTracker;
import com.mojang.authlib.GameProfile;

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

    @Shadow
    public abstract void method_64398(class_2561 message);

    @Inject(method = "tick", at = @At("TAIL"))
    private void tick(CallbackInfo info) {
        this.updateContacts();
    }

    private void updateContacts() {
        final var blockRange = CommsArray.CONFIG.RANGE;
        // The box starts at the block position from method_24515 and is sized by CONFIG.RANGE; the
        // filter drops this player and any entity that fails method_5805.
        final var boundingBox = (new class_238(this.method_24515())).method_1014(blockRange);
        final var discoverPlayers = this.method_37908().method_8390(class_3222.class, boundingBox, e -> !e.equals(this) && e.method_5805());
        // Returning early on an empty result skips the component lookup for a player with no one
        // nearby.
        if (discoverPlayers.isEmpty())
            return;
        final var commTracker = CommTracker.COMM_TRACKER.get(this);
        // removes already known entities from the list
        discoverPlayers.removeIf(e -> commTracker.getKnown().contains(e.method_5667()));
        if (discoverPlayers.isEmpty())
            return;
        for (var player : discoverPlayers) {
            if (commTracker.getKnown().contains(player.method_5667()) || player.method_5667().equals(this.method_5667()))
                continue;
            CommsArray.LOGGER.info("Players {} and {} discovered each other!", this.method_5476().getString(), player.method_5476().getString());
            final var otherTracker = CommTracker.COMM_TRACKER.get(player);
            commTracker.learn(player.method_5667());
            otherTracker.learn(this.method_5667());
            this.method_64398(LocalizedMessage.builder("info.commsarray.discoverplayer")
                .addPlaceholder("playername", player.method_5476())
                .build());
            player.method_64398(LocalizedMessage.builder("info.commsarray.discoverplayer")
                .addPlaceholder("playername", this.method_5476())
                .build());
        }
    }
}

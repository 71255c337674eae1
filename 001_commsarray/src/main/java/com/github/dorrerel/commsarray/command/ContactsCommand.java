/*
 * Registers the contacts commands and turns each one into calls on the per-player CommTracker
 * component: listing a player's known contacts, linking two players, or unlinking them. Every
 * handler reads its players from the Brigadier context, reads or updates the component, and
 * reports back through method_9226 on the command source. Adding and removing both touch the
 * trackers of both players, so the two lists change together.
 */
package com.github.dorrerel.commsarray.command;

import com.github.dorrerel.commsarray.CommsArray;
import com.github.dorrerel.commsarray.component.CommTracker;
import com.mojang.brigadier.context.CommandContext;

import java.util.concurrent.atomic.AtomicInteger;

import me.drex.message.api.LocalizedMessage;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_3222;

public class ContactsCommand {
    /**
     * Lists the contacts of player; isSelf only picks the message keys that carry no playername
     * placeholder. The result is the full list size, which includes contacts that could not be
     * resolved: three stored UUIDs with one not found by method_14602 print the header, two names
     * and an unknown count of 1, and return 3.
     */
    private static int get(CommandContext<class_2168> ctx, class_3222 player, boolean isSelf) {
        var contacts = CommTracker.COMM_TRACKER.get(player).getKnown();
        CommsArray.LOGGER.info("Contacts for {}: {}", player.method_5476().getString(), contacts.toString());
        // An empty list gives a single message and a result of 0, not a header with nothing under
        // it.
        if (contacts.size() == 0) {
            var noneText = isSelf ? LocalizedMessage.localized("command.commsarray.contacts.none.self") :
                LocalizedMessage.builder("command.commsarray.contacts.none")
                    .addPlaceholder("playername", player.method_5476())
                    .build();
            ctx.getSource().method_9226(() -> noneText, false);
            return 0;
        }
        var contactsHeader = isSelf ? LocalizedMessage.localized("command.commsarray.contacts.list.self") :
            LocalizedMessage.builder("command.commsarray.contacts.list")
                .addPlaceholder("playername", player.method_5476())
                .build();
        ctx.getSource().method_9226(() -> contactsHeader, false);
        // Counts UUIDs for which method_14602 returns null; these are reported together in one
        // summary line rather than one line each.
        var unknown = new AtomicInteger();
        for (var contact : contacts) {
            var serverPlayer = ctx.getSource().method_9211().method_3760().method_14602(contact);
            if (serverPlayer != null) {
                ctx.getSource().method_9226(() -> serverPlayer.method_5476(), false);
            } else
                unknown.addAndGet(1);
        }
        // The summary line is skipped when every contact resolved.
        if (unknown.get() != 0)
            ctx.getSource().method_9226(() -> LocalizedMessage.builder("command.commsarray.contacts.list.unknown")
                .addPlaceholder("num", unknown)
                .build(), false);
        return contacts.size();
    }

    /**
     * Links player and other in both directions. learn skips an entry that is already present, so
     * repeating the command leaves both lists unchanged but still reports success and returns 1.
     */
    private static int add(CommandContext<class_2168> ctx, class_3222 player, class_3222 other) {
        CommTracker.COMM_TRACKER.get(player).learn(other.method_5667());
        CommTracker.COMM_TRACKER.get(other).learn(player.method_5667());
        ctx.getSource().method_9226(() -> LocalizedMessage.builder("command.commsarray.contacts.added")
            .addPlaceholder("player1", other.method_5476())
            .addPlaceholder("player2", player.method_5476())
            .build(), true);
        return 1;
    }

    /**
     * Unlinks both directions. forget removes every copy and does nothing for an absent UUID, so
     * this returns 1 even when the two were not linked.
     */
    private static int forget(CommandContext<class_2168> ctx, class_3222 player, class_3222 other) {
        CommTracker.COMM_TRACKER.get(player).forget(other.method_5667());
        CommTracker.COMM_TRACKER.get(other).forget(player.method_5667());
        ctx.getSource().method_9226(() -> LocalizedMessage.builder("command.commsarray.contacts.removed")
            .addPlaceholder("player1", other.method_5476())
            .addPlaceholder("player2", player.method_5476())
            .build(), true);
        return 1;
    }

    private static int forgetAll(CommandContext<class_2168> ctx) {
        return 0;
    }

    private static int test(CommandContext<class_2168> ctx) {
        var player = ctx.getSource().method_44023();
        ctx.getSource().method_9226(() -> player.method_5476(), false);
        return 1;
    }

    /**
     * Registered on its own as killdante with no requires check; it only sends a localized message
     * and returns 0.
     */
    private static int funnyKillDanteSecret(CommandContext<class_2168> ctx) {
        ctx.getSource().method_9226(() -> LocalizedMessage.localized("command.commsarray.secret.killdante"), false);
        return 0;
    }

    /**
     * Must run during setup so that both callbacks are registered before
     * CommandRegistrationCallback fires.
     */
    public static void init() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Bare contacts lists the caller's own contacts via method_9207. contacts <player>
            // lists someone else's and needs method_9259(2). add with one player links that player
            // to the caller, and with two players links them to each other; it also needs
            // method_9259(2). remove needs method_9259(4) and takes exactly two players.
            dispatcher.register(class_2170.method_9247("contacts")
                .executes(ctx -> get(ctx, ctx.getSource().method_9207(), true))
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .requires(source -> source.method_9259(2))
                    .executes(ctx -> get(ctx, class_2186.method_9315(ctx, "player"), false)))
                .then(class_2170.method_9247("add")
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> add(ctx, ctx.getSource().method_9207(), class_2186.method_9315(ctx, "player")))
                    .then(class_2170.method_9244("other", class_2186.method_9305())
                        .executes(ctx -> add(ctx, class_2186.method_9315(ctx, "player"), class_2186.method_9315(ctx, "other"))))))
                .then(class_2170.method_9247("remove")
                    .requires(source -> source.method_9259(4))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("other", class_2186.method_9305())
                            .executes(ctx -> forget(ctx, class_2186.method_9315(ctx, "player"), class_2186.method_9315(ctx, "other")))))));
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("killdante")
                .executes(ContactsCommand::funnyKillDanteSecret));
        });
    }
}

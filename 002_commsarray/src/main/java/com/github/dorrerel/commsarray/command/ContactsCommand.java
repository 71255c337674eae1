/*
 * Registers the /contacts command tree and uses it to list, add and remove entries in each
 * player's known-contact list held by CommTracker. Listing reads one player's stored UUIDs and
 * resolves them against the players currently online. Adding and removing always change both
 * players' lists, so the relation stays mutual. Viewing another player's list or adding needs
 * permission level 2, and removing needs level 4. A second registration adds a standalone command
 * that only replies with one localized line.
 */
package com.github.dorrerel.commsarray.command;

import com.github.dorrerel.commsarray.CommsArray;
import com.github.dorrerel.commsarray.component.CommTracker;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import me.drex.message.api.LocalizedMessage;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public class ContactsCommand {
    /**
     * Returns the number of stored contacts, offline ones included, or 0 when the list is empty;
     * isSelf only picks between the self and named message keys. For example, three contacts with
     * one online print the header, one name and an unknown count of 2, and the method returns 3.
     */
    private static int get(CommandContext<class_2168> ctx, class_3222 player, boolean isSelf) {
        /* Get the contacts of the specified player and print them */
        ArrayList<UUID> contacts = CommTracker.COMM_TRACKER.get(player).getKnown();
        CommsArray.LOGGER.info("Contacts for {}: {}", player.method_5477().getString(), contacts.toString());
        if (contacts.size() == 0) {
            class_5250 noneText = isSelf?
                    LocalizedMessage.localized("command.commsarray.contacts.none.self") :
                    LocalizedMessage.builder("command.commsarray.contacts.none").addPlaceholder("playername", player.method_5477()).build();
            ctx.getSource().method_9226(() -> noneText, false);
            return 0;
        }
        class_5250 contactsHeader = isSelf?
                LocalizedMessage.localized("command.commsarray.contacts.list.self") :
                LocalizedMessage.builder("command.commsarray.contacts.list").addPlaceholder("playername", player.method_5477()).build();
        ctx.getSource().method_9226(() -> contactsHeader, false);
        // Counts contacts that match no online player; only this count is reported, never their
        // UUIDs.
        AtomicInteger unknown = new AtomicInteger();
        for (UUID contact : contacts) {
            // Looks the UUID up among connected players; a null result means the contact is
            // offline or unknown to the server.
            class_3222 serverPlayer = ctx.getSource().method_9211().method_3760().method_14602(contact);
            if (serverPlayer != null) {
                ctx.getSource().method_9226(() -> serverPlayer.method_5477(), false);
            } else {
                unknown.addAndGet(1);
            }
        }
        if (unknown.get() != 0) {
            ctx.getSource().method_9226(() -> LocalizedMessage.builder("command.commsarray.contacts.list.unknown")
                    .addPlaceholder("num", unknown)
                    .build(), false);
        }
        return contacts.size();
    }

    /**
     * Returns 1 after both learn calls; the feedback names other as player1 and player as player2.
     */
    private static int add(CommandContext<class_2168> ctx, class_3222 player, class_3222 other) {
        /* Add the specified contact to the player's known list */
        CommTracker.COMM_TRACKER.get(player).learn(other.method_5667());
        /* Do it the other way too, why not */
        CommTracker.COMM_TRACKER.get(other).learn(player.method_5667());
        ctx.getSource().method_9226(() -> LocalizedMessage.builder("command.commsarray.contacts.added")
                .addPlaceholder("player1", other.method_5476())
                .addPlaceholder("player2", player.method_5476())
                .build(), true);
        return 1;
    }

    /**
     * Mirror of add: each player is removed from the other's list and 1 is returned; unlike add,
     * both players must be named, with no caller shortcut.
     */
    private static int forget(CommandContext<class_2168> ctx, class_3222 player, class_3222 other) {
        /* Remove the specified contact from the known list */
        CommTracker.COMM_TRACKER.get(player).forget(other.method_5667());
        /* Do it the other way too, why not */
        CommTracker.COMM_TRACKER.get(other).forget(player.method_5667());
        ctx.getSource().method_9226(() -> LocalizedMessage.builder("command.commsarray.contacts.removed")
                .addPlaceholder("player1", other.method_5476())
                .addPlaceholder("player2", player.method_5476())
                .build(), true);
        return 1;
    }

    private static int forgetAll(CommandContext<class_2168> ctx) {
        /* Not implemented */
        return 0;
    }

    private static int test(CommandContext<class_2168> ctx) {
        class_3222 player = ctx.getSource().method_44023();
        ctx.getSource().method_9226(() -> class_2561.method_43470(player.method_5820()), false);
        return 1;
    }

    private static int funnyKillDanteSecret(CommandContext<class_2168> ctx) {
        ctx.getSource().method_9226(() -> LocalizedMessage.localized("command.commsarray.secret.killdante"), false);
        return 0;
    }

    /**
     * Bare /contacts lists the caller's own list and /contacts <player> lists another's. /contacts
     * add <player> pairs the caller with that player, while /contacts add <player> <other> pairs
     * two named players. /contacts remove <player> <other> unpairs two named players.
     */
    public static void init() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                    /* List */
                    class_2170.method_9247("contacts")
                    .executes(ctx -> get(ctx, ctx.getSource().method_9207(), true))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                            .requires(source -> source.method_9259(2))
                            .executes(ctx -> get(ctx, class_2186.method_9315(ctx, "player"), false)))
                    /* Add */
                    .then(class_2170.method_9247("add")
                            .requires(source -> source.method_9259(2))
                            .then(class_2170.method_9244("player", class_2186.method_9305())
                                    .executes(ctx -> add(ctx, ctx.getSource().method_9207(), class_2186.method_9315(ctx, "player")))
                                    .then(class_2170.method_9244("other", class_2186.method_9305())
                                            .executes(ctx -> add(ctx, class_2186.method_9315(ctx, "player"), class_2186.method_9315(ctx, "other"))))))
                    /* Remove specific contact */
                    .then(class_2170.method_9247("remove")
                            .requires(source -> source.method_9259(4))
                            .then(class_2170.method_9244("player", class_2186.method_9305())
                                    .then(class_2170.method_9244("other", class_2186.method_9305())
                                            .executes(ctx -> forget(ctx, class_2186.method_9315(ctx, "player"), class_2186.method_9315(ctx, "other")))))));
        });
        // Registered as its own top-level command, it replies with one localized line to the
        // caller.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                    class_2170.method_9247("killdante")
                            .executes(ctx -> funnyKillDanteSecret(ctx)));
        });
    }
}

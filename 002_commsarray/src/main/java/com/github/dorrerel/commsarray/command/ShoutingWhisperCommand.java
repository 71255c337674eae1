/*
 * Defines /shout, which resolves placeholders in the message for the sending player. The result
 * goes either through the command source's chat-message call or only to the sender and one target
 * player. Both paths put the sender's name in angle brackets before the text and return 1. The
 * targeted path also prepends the sender's UUID followed by $SHOUT. Using the command requires
 * permission level 2.
 */
package com.github.dorrerel.commsarray.command;

import com.mojang.brigadier.context.CommandContext;

import eu.pb4.placeholders.api.PlaceholderContext;
import eu.pb4.placeholders.api.Placeholders;

import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2196;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5455;
import net.minecraft.class_7471;
import net.minecraft.class_7604;

public class ShoutingWhisperCommand {
    /**
     * Builds a message from the plain string of prefix plus formatted text, then sends it with the
     * registry's chat message type and the literal sender name SHOUT in place of the player's
     * name.
     */
    public static int LoudWhisperGlobal(CommandContext<class_2168> ctx, class_2561 message) {
        // Only the name's string is kept, so the prefix is plain text; for a sender named Steve it
        // reads <Steve> followed by a space.
        class_5250 name = class_5250.method_43477(class_2561.method_30163("<" + ctx.getSource().method_44023().method_5477().getString() + "> ").method_10851());
        class_2561 formattedMessage = Placeholders.parseText(message, PlaceholderContext.of(ctx.getSource().method_44023()));
        class_7471 signedMessage = class_7471.method_45041(name.method_10852(formattedMessage).getString());
        class_5455.class_6890 registryManager = ctx.getSource().method_9211().method_30611();
        ctx.getSource().method_44749(class_7604.method_44857(signedMessage), false, new class_2556.class_7602(registryManager.method_66874(class_2556.field_11737), class_2561.method_43470("SHOUT"), Optional.empty()));

        return 1;
    }

    public static int LoudWhisperTargeted(CommandContext<class_2168> ctx, class_3222 target, class_2561 message) {
        // For a sender Steve saying hi, the final text is the sender's UUID, then $SHOUT, then
        // <Steve> [TARGETED SHOUT] hi, with no separator after $SHOUT.
        class_5250 prefix = class_5250.method_43477(class_2561.method_30163(ctx.getSource().method_44023().method_5667() + "$SHOUT").method_10851());
        class_5250 name = class_5250.method_43477(class_2561.method_30163("<" + ctx.getSource().method_44023().method_5477().getString() + "> [TARGETED SHOUT] ").method_10851());
        class_2561 formattedMessage = Placeholders.parseText(message, PlaceholderContext.of(ctx.getSource().method_44023()));
        // The sender gets the same text as the target, so both see the shout. Appending changes
        // the text, so it is built once.
        class_2561 shout = prefix.method_10852(name.method_10852(formattedMessage));
        ctx.getSource().method_44023().method_43502(shout, false);
        target.method_43502(shout, false);

        return 1;
    }

    /**
     * One branch takes a message directly; the other needs a player argument first and then the
     * message.
     */
    public static void init() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                    /* Broadcast a shout to everyone */
                    class_2170.method_9247("shout")
                            .requires(source -> source.method_9259(2))
                            .then(class_2170.method_9244("message", class_2196.method_9340())
                                    .executes(ctx -> LoudWhisperGlobal(ctx, class_2196.method_9339(ctx, "message"))))
                            /* Send directly to a specific player */
                            .then(class_2170.method_9244("target", class_2186.method_9305())
                                    .then(class_2170.method_9244("message", class_2196.method_9340())
                                            .executes(ctx -> LoudWhisperTargeted(ctx, class_2186.method_9315(ctx, "target"), class_2196.method_9339(ctx, "message"))))));
        });
    }
}

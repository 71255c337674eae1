package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for the game's command source: a player, or the console (player null), with a
 * permission level. Feedback goes to the player, or to the console's output.
 */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean toOps) {
        String text = feedback.get().getString();
        send(text);
        // Unlike the game, no game rule can turn off this feedback to ops.
        if (toOps) {
            String name = player == null ? "Server" : player.method_5820();
            for (class_3222 op : server.method_3760().players) {
                if (op != player && op.permissionLevel >= 2) {
                    op.method_43502(class_2561.method_43470("[" + name + ": " + text + "]"), false);
                }
            }
        }
    }

    public void send(String text) {
        if (player == null) {
            System.out.println(text);
        } else {
            player.method_43502(class_2561.method_43470(text), false);
        }
    }

    public class_3222 method_44023() {
        return player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_44749(class_7604 message, boolean filterMask, class_2556.class_7602 params) {
        // Here the message goes to every online player; the game's version delivers it only to
        // this source.
        server.broadcast(message.message(), params);
    }
}

package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5455;
import net.minecraft.class_7471;

import org.ladysnake.cca.api.v3.component.ComponentRegistry;

/**
 * Stand-in for the game's dedicated server: a console that reads typed lines, with the mods on
 * the class path loaded. Player data is saved as JSON under world/playerdata in the game dir.
 */
public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_5455.class_6890 registryManager = new class_5455.class_6890();
    private final class_1937 world = new class_1937(this);
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Path playerData = FabricLoader.getInstance().getGameDir().resolve("world").resolve("playerdata");

    public MinecraftServer() {
        FabricLoader.getInstance().launch();
        // Registry access and registration environment are passed as null here, where the game
        // passes real values to each callback.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.run(line);
        }
        server.stop();
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_5455.class_6890 method_30611() {
        return registryManager;
    }

    /**
     * Runs one console line: join NAME X Y Z, leave NAME, op NAME, tick (every live player
     * ticks), NAME: text (chat or a /command of that player), or /command (run by the console).
     */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        int colon = line.indexOf(": ");
        if (words[0].endsWith(":") && colon > 0) {
            class_3222 player = player(line.substring(0, colon).trim());
            String text = line.substring(colon + 2);
            if (player != null && text.startsWith("/")) {
                command(new class_2168(this, player, player.permissionLevel), text.substring(1));
            } else if (player != null) {
                chat(player, text);
            }
        } else if (words[0].startsWith("/")) {
            command(new class_2168(this, null, 4), line.trim().substring(1));
        } else if (words[0].equals("tick")) {
            playerManager.players.stream().filter(class_3222::method_5805).forEach(class_3222::tick);
        } else if (words[0].equals("join") && words.length == 5) {
            join(words[1], Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        } else if (words[0].equals("leave") && words.length == 2) {
            class_3222 player = player(words[1]);
            if (player != null) {
                save(player);
                playerManager.players.remove(player);
                System.out.println(words[1] + " left the game");
            }
        } else if (words[0].equals("op") && words.length == 2) {
            class_3222 player = player(words[1]);
            if (player != null) {
                player.permissionLevel = 4;
            }
        } else if (!words[0].isEmpty()) {
            System.out.println("Unknown line: " + line);
        }
    }

    private class_3222 player(String name) {
        class_3222 player = playerManager.byName(name);
        if (player == null) {
            System.out.println("No player " + name + " is online");
        }
        return player;
    }

    private void join(String name, double x, double y, double z) {
        if (playerManager.byName(name) != null) {
            System.out.println(name + " is already online");
            return;
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(world, new GameProfile(id, name));
        player.x = x;
        player.y = y;
        player.z = z;
        // Player data is a JSON file holding only component data here, where the game keeps a full
        // NBT file per player.
        Path file = playerData.resolve(id + ".json");
        try {
            if (Files.exists(file)) {
                ComponentRegistry.readAll(player, JsonParser.parseString(Files.readString(file)).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        playerManager.players.add(player);
        System.out.println(name + " joined the game");
    }

    private void save(class_3222 player) {
        JsonObject data = new JsonObject();
        ComponentRegistry.writeAll(player, data);
        try {
            Files.createDirectories(playerData);
            Files.writeString(playerData.resolve(player.method_5667() + ".json"), data.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Saves every online player, who then leave.
     */
    public void stop() {
        playerManager.players.forEach(this::save);
        playerManager.players.clear();
    }

    private void command(class_2168 source, String line) {
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.send(e.getMessage());
        } catch (RuntimeException e) {
            source.send("An unexpected error occurred trying to execute that command: " + e);
        }
    }

    /**
     * A player's chat message is delivered to everyone as "<name> text" unless a listener
     * cancels it.
     */
    private void chat(class_3222 sender, String text) {
        class_7471 message = class_7471.method_45041(text);
        class_2556.class_7602 params = new class_2556.class_7602(registryManager.method_66874(class_2556.field_11737), sender.method_5477(), Optional.empty());
        // Only the allow event fires here; Fabric API also fires its chat message event after a
        // message is sent.
        if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(message, sender, params)) {
            broadcast(message, params);
        }
    }

    public void broadcast(class_7471 message, class_2556.class_7602 params) {
        class_2561 text = class_2561.method_43470("<" + params.name().getString() + "> ").method_10852(message.method_46291());
        playerManager.players.forEach(player -> player.method_43502(text, false));
    }
}

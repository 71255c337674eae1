package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ModInitializer;

import org.ladysnake.cca.api.v3.entity.EntityComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.entity.EntityComponentInitializer;

/**
 * Stand-in for the mod loader: every fabric.mod.json on the class path is a loaded mod, read for
 * its id and entrypoints (its mixin configs are applied by MixinHost). The game dir is the
 * current folder.
 */
public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final List<JsonObject> mods = readMods();
    private boolean launched;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public static List<JsonObject> readMods() {
        return readResources("fabric.mod.json");
    }

    /**
     * Every JSON object on the class path under that resource name.
     */
    public static List<JsonObject> readResources(String name) {
        List<JsonObject> objects = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources(name))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    objects.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return objects;
    }

    public Path getGameDir() {
        return Path.of("").toAbsolutePath();
    }

    /**
     * Only ids from fabric.mod.json files count here; the real loader also reports its built-in
     * mods, such as minecraft and java, as loaded.
     */
    public boolean isModLoaded(String id) {
        return mods.stream().anyMatch(mod -> id.equals(mod.get("id").getAsString()));
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (mod.has("entrypoints") && mod.getAsJsonObject("entrypoints").has(key)) {
                for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
                    try {
                        // Each entry must be a plain class name with a no-argument constructor;
                        // the real loader also accepts object entries naming an adapter, and field
                        // or method references.
                        entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create entrypoint " + name, e);
                    }
                }
            }
        }
        return entrypoints;
    }

    /**
     * Calls every mod's main entrypoint, then the component library's, once per process.
     */
    public synchronized void launch() {
        if (launched) {
            return;
        }
        launched = true;
        getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        EntityComponentFactoryRegistry registry = new EntityComponentFactoryRegistry();
        getEntrypoints("cardinal-components", EntityComponentInitializer.class).forEach(init -> init.registerEntityComponentFactories(registry));
    }
}

/*
 * Reads settings with Gson from config/comms_array_uplink.json in the game directory. On first run
 * it writes the default values there and returns them. Otherwise it parses the file and returns
 * the result even if the version differs, logging an error in that case. Any exception while
 * writing or reading is logged and replaced by a fresh default instance. RANGE is what the tick
 * mixin uses as the discovery distance.
 */
package com.github.dorrerel.commsarray.config;

import com.github.dorrerel.commsarray.CommsArray;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

public class CommsArrayConfig {

    /**
     * The version this code expects; a file whose "version" differs is still used, but an error is
     * logged.
     */
    public static final int REQUIRED_VERSION = 1;

    @SerializedName("version")
    public int VERSION = REQUIRED_VERSION;

    @SerializedName("discovery_range")
    public int RANGE = 16;

    private static File file = FabricLoader.getInstance().getGameDir().resolve("config").resolve("comms_array_uplink.json").toFile();

    public static CommsArrayConfig load() {
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .serializeNulls()
                .create();
        try {
            if (!file.exists()) {
                // mkdir creates only the final "config" folder; if writing then fails, FileWriter
                // throws and the catch returns defaults.
                file.getParentFile().mkdir();
                CommsArrayConfig defaults = new CommsArrayConfig();
                FileWriter writer = new FileWriter(file);
                gson.toJson(defaults, writer);
                writer.close();

                return defaults;
            } else {
                CommsArrayConfig config;
                try (FileReader reader = new FileReader(file)) {
                    // An empty file makes Gson return null, so the VERSION check throws and the
                    // catch returns defaults.
                    config = gson.fromJson(reader, CommsArrayConfig.class);
                }

                if (config.VERSION != REQUIRED_VERSION) {
                    CommsArray.LOGGER.error("Error reading the config for Comms Array Uplink: Found incompatible config version {} (expected version {})", config.VERSION, REQUIRED_VERSION);
                }
                return config;
            }
        }
        catch (Exception e) {
            CommsArray.LOGGER.error("Error reading the config for Comms Array Uplink: ", e);
            return new CommsArrayConfig();
        }
    }
}

package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's server player: prints each message it receives as "[NAME] text" and
 * keeps its text.
 */
public class class_3222 extends class_1657 {
    public final List<String> received = new ArrayList<>();
    public int permissionLevel;

    public class_3222(class_1937 world, GameProfile profile) {
        super(world, profile);
    }

    public void tick() {
    }

    public void method_64398(class_2561 message) {
        method_43502(message, false);
    }

    @Override
    public void method_43502(class_2561 message, boolean overlay) {
        received.add(message.getString());
        System.out.println("[" + method_5820() + "] " + message.getString());
    }
}

package org.ladysnake.cca.api.v3.component;

import net.minecraft.class_11368;
import net.minecraft.class_11372;

/**
 * Stand-in for the component library's component: data attached to an entity and saved with it.
 */
public interface Component {
    void readData(class_11368 readView);

    void writeData(class_11372 writeView);
}

package org.ladysnake.cca.api.v3.component;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_2960;

/**
 * Stand-in for the component library's registry: the keys by id, and the saving of an entity's
 * components into its data under their ids.
 */
public final class ComponentRegistry {
    private static final Map<class_2960, ComponentKey<?>> KEYS = new LinkedHashMap<>();

    /**
     * The type argument is ignored here, unlike the library, which throws when an id is already
     * registered with another component class.
     */
    @SuppressWarnings("unchecked")
    public static <C extends Component> ComponentKey<C> getOrCreate(class_2960 id, Class<C> type) {
        return (ComponentKey<C>) KEYS.computeIfAbsent(id, ComponentKey::new);
    }

    public static void writeAll(Object provider, JsonObject data) {
        for (ComponentKey<?> key : KEYS.values()) {
            Component component = key.components.get(provider);
            if (component != null) {
                JsonObject componentData = new JsonObject();
                component.writeData(new class_11372(componentData));
                data.add(key.id.toString(), componentData);
            }
        }
    }

    public static void readAll(Object provider, JsonObject data) {
        for (ComponentKey<?> key : KEYS.values()) {
            if (data.has(key.id.toString())) {
                key.get(provider).readData(new class_11368(data.getAsJsonObject(key.id.toString())));
            }
        }
    }
}

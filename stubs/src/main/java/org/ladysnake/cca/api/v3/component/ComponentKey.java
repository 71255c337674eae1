package org.ladysnake.cca.api.v3.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.class_2960;

/**
 * Stand-in for the component library's key: one component per provider, made by the factory
 * registered for the provider's class.
 */
public final class ComponentKey<C extends Component> {
    final class_2960 id;
    final Map<Object, C> components = new WeakHashMap<>();
    private final Map<Class<?>, Function<Object, ? extends C>> factories = new LinkedHashMap<>();

    ComponentKey(class_2960 id) {
        this.id = id;
    }

    public void addFactory(Class<?> target, Function<Object, ? extends C> factory) {
        factories.put(target, factory);
    }

    public C get(Object provider) {
        // Components are made on the first get here, where the library creates them along with the
        // entity.
        return components.computeIfAbsent(provider, p -> factories.entrySet().stream()
                .filter(entry -> entry.getKey().isInstance(p)).findFirst()
                .orElseThrow(() -> new NoSuchElementException(id + " is not attached to " + p))
                .getValue().apply(p));
    }
}

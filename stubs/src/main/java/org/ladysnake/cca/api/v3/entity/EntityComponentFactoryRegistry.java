package org.ladysnake.cca.api.v3.entity;

import java.util.function.Function;

import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

/**
 * Stand-in for the component library's registry of entity component factories.
 */
public class EntityComponentFactoryRegistry {
    @SuppressWarnings("unchecked")
    public <C extends Component, E> void registerFor(Class<E> target, ComponentKey<? super C> key, Function<E, C> factory) {
        ((ComponentKey<Component>) key).addFactory(target, entity -> factory.apply(target.cast(entity)));
    }
}

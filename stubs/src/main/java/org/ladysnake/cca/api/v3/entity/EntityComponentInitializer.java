package org.ladysnake.cca.api.v3.entity;

/**
 * Stand-in for the component library's entrypoint type for entity components.
 */
public interface EntityComponentInitializer {
    void registerEntityComponentFactories(EntityComponentFactoryRegistry registry);
}

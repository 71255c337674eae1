/*
 * Registers a factory with the component registry so each class_3222 gets its own CommTracker,
 * with that instance as owner, which COMM_TRACKER.get later returns.
 */
package com.github.dorrerel.commsarray.component;

import net.minecraft.class_3222;

import org.ladysnake.cca.api.v3.entity.EntityComponentFactoryRegistry;
import org.ladysnake.cca.api.v3.entity.EntityComponentInitializer;

public class ComponentImpl implements EntityComponentInitializer {
	@Override
	public void registerEntityComponentFactories(EntityComponentFactoryRegistry registry) {
		// Attach a comm tracker to every server player
		registry.registerFor(class_3222.class, CommTracker.COMM_TRACKER, player -> new CommTracker(player));
	}
}

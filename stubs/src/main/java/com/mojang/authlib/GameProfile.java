package com.mojang.authlib;

import java.util.UUID;

/**
 * Stand-in for the game's player profile: a UUID and a name.
 */
public record GameProfile(UUID id, String name) {}

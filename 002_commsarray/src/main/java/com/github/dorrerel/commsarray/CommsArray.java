/*
 * Mod entry point: it loads the config into a shared static, then on initialization runs the
 * static init of the tracker, the contacts and shout commands, the chat listener and the factions
 * hook, in that order.
 */
package com.github.dorrerel.commsarray;

import com.github.dorrerel.commsarray.command.ContactsCommand;
import com.github.dorrerel.commsarray.command.ShoutingWhisperCommand;
import com.github.dorrerel.commsarray.compat.FabricFactionsCompat;
import com.github.dorrerel.commsarray.component.CommTracker;
import com.github.dorrerel.commsarray.config.CommsArrayConfig;
import com.github.dorrerel.commsarray.events.ServerChatListener;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommsArray implements ModInitializer {
	public static final String MOD_ID = "comms-array";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Loaded once when the class initializes, before onInitialize runs, and left public and
	 * mutable for other code to read.
	 */
	public static CommsArrayConfig CONFIG = CommsArrayConfig.load();

	@Override
	public void onInitialize() {
		CommTracker.init();
		ContactsCommand.init();
		ShoutingWhisperCommand.init();
		ServerChatListener.init();
		FabricFactionsCompat.init();
	}
}

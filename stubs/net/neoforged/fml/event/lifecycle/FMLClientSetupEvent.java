// Stand-in for NeoForge 21.1 (not the loader): posted on the mod bus while the game starts.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {}

// Stand-in for NeoForge 21.1 (not the loader): posted on the game bus for each key press.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class InputEvent extends Event {
    /**
     * Carries no key data here, unlike the loader's key event.
     */
    public static class Key extends InputEvent {}
}

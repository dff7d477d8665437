// Stand-in for NeoForge 21.1 (not the loader): a value made on first use and kept.
package net.neoforged.neoforge.common.util;

import java.util.function.Supplier;

public class Lazy<T> implements Supplier<T> {
    private Supplier<T> factory;
    private T value;

    private Lazy(Supplier<T> factory) { this.factory = factory; }

    public static <T> Lazy<T> of(Supplier<T> factory) { return new Lazy<>(factory); }

    @Override
    public synchronized T get() {
        if (factory != null) {
            value = factory.get();
            factory = null;
        }
        return value;
    }
}

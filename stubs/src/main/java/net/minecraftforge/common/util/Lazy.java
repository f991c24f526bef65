package net.minecraftforge.common.util;

import java.util.function.Supplier;

/**
 * Stand-in for Forge's Lazy, which no registry serves here: a value made on the first get.
 */
public interface Lazy<T> extends Supplier<T> {
    static <T> Lazy<T> of(Supplier<T> supplier) {
        return new Lazy<>() {
            private T value;

            @Override
            public synchronized T get() {
                if (value == null) value = supplier.get();
                return value;
            }
        };
    }
}

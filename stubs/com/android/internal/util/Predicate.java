// Shim for the platform-internal Predicate interface that Fresco 0.12 calls and android-all 15 no longer holds.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}

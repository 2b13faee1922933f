/*
 * Provides a singleton INSTANCE and a public static slot, null at start, that holds a primary and
 * a secondary Method paired in a MethodPair.
 */
package app.reflect;

import java.lang.reflect.Method;

public final class ReflectSupport {

    public static final ReflectSupport INSTANCE = new ReflectSupport();

    public static final class MethodPair {
        public final Method primary;
        public final Method secondary;

        public MethodPair(Method primary, Method secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    public static MethodPair cached;

}

/*
 * A single static formatter; the private constructor keeps the class from being instantiated.
 */
package support;

public final class TextHelpers {

    private TextHelpers() {
    }

    /**
     * Puts the number between the two parts: (3, "fondo", "gris") gives "fondo3gris".
     */
    public static String concat(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }
}

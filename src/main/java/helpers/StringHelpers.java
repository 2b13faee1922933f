/*
 * Static string helpers; the private constructor means the class is never instantiated.
 */
package helpers;

public final class StringHelpers {

    private StringHelpers() {
    }

    /**
     * Resource names cannot start with a digit, so the number goes after the name: (3, "fondo")
     * gives "fondo3".
     */
    public static String concat(int number, String name) {
        return name + number;
    }
}

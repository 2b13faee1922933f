/*
 * Holds the Listener marker; the private constructor prevents instances.
 */
package callbacks;

public final class CallbackRegistry {

    private CallbackRegistry() {
    }

    /** Marks a screen that the premium helper's callbacks reach. */
    public interface Listener {
    }
}

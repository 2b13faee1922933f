package com.google.firebase.firestore;

/**
 * Stand-in for FirebaseFirestoreException and its codes.
 */
public final class b_2 extends Exception {
    public enum a_2 {
        UNKNOWN,
        DEADLINE_EXCEEDED,
        UNAVAILABLE
    }

    public final a_2 b;

    public b_2(String message, a_2 code, Throwable cause) {
        super(message, cause);
        this.b = code;
    }
}

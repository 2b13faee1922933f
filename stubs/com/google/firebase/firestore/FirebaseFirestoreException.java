package com.google.firebase.firestore;

/**
 * Stand-in for FirebaseFirestoreException and its codes.
 */
public final class FirebaseFirestoreException extends Exception {
    /**
     * Three codes only; Firebase's Code has seventeen.
     */
    public enum Code {
        UNKNOWN,
        DEADLINE_EXCEEDED,
        UNAVAILABLE
    }

    public final Code code;

    public FirebaseFirestoreException(String message, Code code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}

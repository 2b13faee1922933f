package com.google.firebase.storage;

/**
 * Stand-in for StorageException: an error code (such as -13000 unknown, -13010 object not
 * found) and the HTTP result code, 0 when no server answered.
 */
public final class g_2 extends Exception {
    public final int b;
    public final int c;

    public g_2(int code, Throwable cause) {
        super("Storage error " + code, cause);
        this.b = code;
        this.c = 0;
    }
}

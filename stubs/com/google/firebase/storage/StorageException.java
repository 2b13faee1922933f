package com.google.firebase.storage;

/**
 * Stand-in for StorageException: an error code (such as -13000 unknown, -13010 object not
 * found) and the HTTP result code, 0 when no server answered.
 */
public final class StorageException extends Exception {
    public final int errorCode;
    public final int httpResultCode;

    public StorageException(int errorCode, Throwable cause) {
        super("Storage error " + errorCode, cause);
        this.errorCode = errorCode;
        // Always 0 here, unlike Firebase's when a server answered.
        this.httpResultCode = 0;
    }
}

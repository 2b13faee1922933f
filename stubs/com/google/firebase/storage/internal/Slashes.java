package com.google.firebase.storage.internal;

/**
 * Stand-in for Firebase Storage's path helper.
 */
public final class Slashes {
    private Slashes() {
    }

    /** Drops leading, trailing and doubled slashes: "/a//b/" gives "a/b". */
    public static String normalizeSlashes(String path) {
        return path.replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
    }
}

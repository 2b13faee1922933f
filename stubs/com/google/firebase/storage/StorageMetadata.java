package com.google.firebase.storage;

/**
 * Stand-in for StorageMetadata: the content type, set through its builder.
 */
public final class h_2 {
    public b_2 a;

    public static final class a_2 {
        public h_2 a;

        public h_2 a() {
            return a;
        }
    }

    /** A metadata value. */
    public static final class b_2 {
        public final String value;

        private b_2(String value) {
            this.value = value;
        }

        public static b_2 b(String value) {
            return new b_2(value);
        }
    }
}

package com.google.firebase.storage;

/**
 * Stand-in for StorageMetadata: the content type, set through its builder.
 */
public final class StorageMetadata {
    public MetadataValue contentType;

    public static final class Builder {
        public StorageMetadata metadata;

        public StorageMetadata build() {
            // Null unless metadata was assigned; Firebase's build always returns metadata.
            return metadata;
        }
    }

    /** A metadata value. */
    public static final class MetadataValue {
        public final String value;

        private MetadataValue(String value) {
            this.value = value;
        }

        public static MetadataValue withNewValue(String value) {
            return new MetadataValue(value);
        }
    }
}

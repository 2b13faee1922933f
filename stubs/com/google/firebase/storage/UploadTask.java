package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for UploadTask: writes the bytes to the reference's file.
 */
public final class UploadTask extends StorageTask {
    public final StorageReference reference;
    public final StorageMetadata metadata;
    public final byte[] bytes;

    public UploadTask(StorageReference reference, StorageMetadata metadata, byte[] bytes) {
        this.reference = reference;
        this.metadata = metadata;
        this.bytes = bytes;
    }

    /**
     * Writes only a local file, ignoring metadata, while Firebase uploads bytes and metadata to
     * the bucket.
     */
    @Override
    void upload() throws StorageException {
        File file = reference.file();
        try {
            File dir = file.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        } catch (IOException e) {
            throw new StorageException(-13000, e);
        }
    }
}

package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for UploadTask: writes the bytes to the reference's file.
 */
public final class s_2 extends p_2 {
    public final i_2 reference;
    public final h_2 metadata;
    public final byte[] bytes;

    public s_2(i_2 reference, h_2 metadata, byte[] bytes) {
        this.reference = reference;
        this.metadata = metadata;
        this.bytes = bytes;
    }

    @Override
    void upload() throws g_2 {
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
            throw new g_2(-13000, e);
        }
    }
}

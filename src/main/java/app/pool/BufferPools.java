/*
 * Exposes one shared ByteArrayPool, created when the class loads, with 128 passed to its
 * constructor.
 */
package app.pool;

public final class BufferPools {

    public static final ByteArrayPool byteArrayPool = new ByteArrayPool(128);

}

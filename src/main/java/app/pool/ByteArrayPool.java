/*
 * Pool whose create hook returns a new 4096-byte array on each call; the constructor hands its
 * argument unchanged to AbstractPool.
 */
package app.pool;

public final class ByteArrayPool extends AbstractPool<byte[]> {

    @Override public final Object create() {
        return new byte[4096];
    }

    public ByteArrayPool(int size) {
        super(size);
    }

}

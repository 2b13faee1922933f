/*
 * Contract for pools: acquire hands out an object, release takes it back, and close comes from
 * AutoCloseable.
 */
package app.pool;

public interface Pool<T> extends AutoCloseable {

    T acquire();

    void release(T t);

}

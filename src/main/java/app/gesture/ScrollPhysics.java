/*
 * Two operations on packed long offsets: scrolling with a source code, and conversion to pixels.
 */
package app.gesture;

public interface ScrollPhysics {

    long scrollBy(int source, long offset);


    long toPixels(long offset);
}

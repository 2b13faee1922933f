/*
 * Extends PixelDensity with one suspending call, tryAwaitRelease, that takes a continuation.
 */
package app.gesture;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import units.PixelDensity;

public interface PressScope extends PixelDensity {
    Object tryAwaitRelease(ContinuationImpl continuation);


}

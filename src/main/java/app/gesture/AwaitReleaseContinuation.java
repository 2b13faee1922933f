/*
 * Holds the suspended state of PressGestureScopeImpl.tryAwaitRelease. When resumed, it stores the
 * result, flags the label and calls tryAwaitRelease again with itself, so that method picks up its
 * saved progress.
 */
package app.gesture;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "androidx.compose.foundation.gestures.PressGestureScopeImpl", f = "TapGestureDetector.kt", l = {540}, m = "tryAwaitRelease")
public final class AwaitReleaseContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PressGestureScopeImpl scope;



    public AwaitReleaseContinuation(PressGestureScopeImpl pressGestureScopeImpl, ContinuationImpl continuation) {
        super(continuation);
        this.scope = pressGestureScopeImpl;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label before re-entering tryAwaitRelease, leaving the lower bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.scope.tryAwaitRelease(this);
    }
}

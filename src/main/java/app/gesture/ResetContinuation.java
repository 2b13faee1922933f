/*
 * Holds the suspended state of PressGestureScopeImpl.reset. On resume it stores the result, sets
 * the sign bit of label and calls reset again with itself, so reset continues from its saved
 * point.
 */
package app.gesture;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "androidx.compose.foundation.gestures.PressGestureScopeImpl", f = "TapGestureDetector.kt", l = {527}, m = "reset")
public final class ResetContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PressGestureScopeImpl scope;



    public ResetContinuation(PressGestureScopeImpl pressGestureScopeImpl, ContinuationImpl continuation) {
        super(continuation);
        this.scope = pressGestureScopeImpl;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.scope.reset(this);
    }
}

/*
 * Holds the suspended state of DragGestures.drag, keeping the pointer session, drag callback,
 * result and label across suspension. On resume it calls drag again with itself as the
 * continuation.
 */
package app.gesture;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function1;
import pointer.PointerSession;

@DebugMetadata(c = "androidx.compose.foundation.gestures.DragGestureDetectorKt", f = "DragGestureDetector.kt", l = {111}, m = "drag-jO51t88")
public final class DragContinuation extends ContinuationImpl {
    public PointerSession change;
    public Function1 onDrag;
    public Object result;
    public int label;


    // Unused constructor; always throws.
    public DragContinuation() {
        super(null);
        throw null;
    }


    // Chains to the caller's continuation, which receives drag's final result.
    public DragContinuation(Continuation continuation) {
        super(continuation);
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DragGestures.drag(null, 0L, null, this);
    }
}

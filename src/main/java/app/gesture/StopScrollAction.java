/*
 * A suspend lambda for a scroll scope that does nothing. invoke builds a fresh instance for the
 * given continuation and runs it, and invokeSuspend only rethrows a failed result before returning
 * Unit. A scroll block using it therefore ends at once.
 */
package app.gesture;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "androidx.compose.foundation.gestures.ScrollExtensionsKt$stopScroll$2", f = "ScrollExtensions.kt", l = {}, m = "invokeSuspend")
public final class StopScrollAction extends SuspendLambda implements Function2 {
    // Unused constructor; always throws.
    public StopScrollAction() {
        super(0);
        throw null;
    }

    public StopScrollAction(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Timestamps argument is cast but not kept; the new instance holds only the
        // continuation.
        return ((StopScrollAction) create((Timestamps) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new StopScrollAction(2, continuation);
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return Unit.INSTANCE;
    }
}

/*
 * Wraps a delta-consuming function as a ScrollController. Deltas reach consumeScrollDelta either
 * directly through dispatchRawDelta or through the scrollDelta scope, which also records whether
 * the consumed amount went forward or backward. scroll runs the given block inside a ScrollBlock
 * with the requested priority. The observable state values expose progress and direction.
 */
package app.gesture;

import async.Scopes;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import mutation.MutatorLock;
import mutation.Priority;
import snapshots.States;
import state.MutableValue;

public final class ScrollableState implements ScrollController {
    public final MutatorLock mutatorMutex;
    public final MutableValue isScrollInProgressState;
    public final MutableValue scrollingForward;
    public final MutableValue scrollingBackward;
    public final Function1<Float, Float> consumeScrollDelta;
    public final Timestamps scrollDelta;


    public ScrollableState(Function1<? super Float, Float> function) {
        this.consumeScrollDelta = (Function1<Float, Float>) function;
        this.scrollDelta = new Timestamps() {
            @Override
            public final float scrollBy(float f) {
                // NaN deltas are dropped before they reach the function and leave the direction
                // flags as they were.
                if (Float.isNaN(f)) {
                    return 0.0f;
                }
                ScrollableState state = ScrollableState.this;
                float floatValue = ((Number) state.consumeScrollDelta.invoke(f)).floatValue();
                // A consumed value of zero sets both direction flags false.
                Boolean forward = floatValue > 0.0f;
                state.scrollingForward.setValue(forward);
                Boolean backward = floatValue < 0.0f;
                state.scrollingBackward.setValue(backward);
                return floatValue;
            }
        };
        this.mutatorMutex = new MutatorLock();
        Boolean bool = Boolean.FALSE;
        this.isScrollInProgressState = States.mutableValueOf(bool);
        this.scrollingForward = States.mutableValueOf(bool);
        this.scrollingBackward = States.mutableValueOf(bool);
    }



    @Override // ScrollController
    public final Object scroll(Priority priority, Function2 block, ContinuationImpl continuation) {
        ScrollBlock scrollBlock = new ScrollBlock(this, priority, block, null);
        Object objD = Scopes.scoped(scrollBlock, continuation);
        // Any non-suspended result is replaced with Unit, so callers see either
        // COROUTINE_SUSPENDED or Unit.
        if (objD != CoroutineSingletons.COROUTINE_SUSPENDED) {
            objD = Unit.INSTANCE;
        }
        return objD == CoroutineSingletons.COROUTINE_SUSPENDED ? objD : Unit.INSTANCE;
    }

    @Override // ScrollController
    public final boolean isScrollInProgress() {
        return ((Boolean) this.isScrollInProgressState.getValue()).booleanValue();
    }

    @Override // ScrollController
    public final float dispatchRawDelta(float delta) {
        // Skips the mutator lock and the direction flags and returns the function's result
        // unchanged.
        return ((Number) this.consumeScrollDelta.invoke(Float.valueOf(delta))).floatValue();
    }
}

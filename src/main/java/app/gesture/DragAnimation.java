/*
 * Performs a fling by running a FlingBlock with the given velocity, this handler and the scroll
 * scope under the default DurationScale context. The caller's continuation is passed through
 * Launcher.runWith.
 */
package app.gesture;

import animation.DecaySpec;
import async.Launcher;
import kotlin.coroutines.Continuation;
import motion.DurationScale;

public final class DragAnimation implements FlingHandler {
    public DecaySpec animationSpec;
    public final DurationScale context;

    public DragAnimation(DecaySpec spec) {
        this.context = ScrollMotion.DEFAULT_SCALE;
        this.animationSpec = spec;
    }


    @Override // FlingHandler
    public final Object performFling(Timestamps scope, float velocity, Continuation continuation) {
        FlingBlock block = new FlingBlock(velocity, this, scope, null);
        return Launcher.runWith(this.context, block, continuation);
    }
}

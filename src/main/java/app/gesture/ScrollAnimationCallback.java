/*
 * Applies one animation step to a ScrollingNode and cancels the animation task when the scroll
 * consumes less than the step asked for.
 */
package app.gesture;

import async.Task;
import cancellation.Cancellations;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScrollAnimationCallback implements Function1 {
    public final ScrollingNode node;
    public final Task channel;
    public final ScrollPhysics physics;


    public ScrollAnimationCallback(ScrollingNode scrollingNode, FloatHolder holder, Task task, ScrollPhysics scrollPhysics) {
        this.node = scrollingNode;
        this.channel = task;
        this.physics = scrollPhysics;
    }


    @Override
    public final Object invoke(Object obj) {
        float delta = (Float) obj;
        ScrollingNode scrollingNode = this.node;
        // The delta is negated unless reverseDirection is set, and the same sign is applied again
        // to the consumed value, so consumed comes back in the delta's own direction.
        float sign = scrollingNode.reverseDirection ? 1.0f : -1.0f;
        float scaled = sign * delta;
        ScrollingLogic logic = scrollingNode.scrollingLogic;
        long offset = logic.reverseIfNeeded(logic.toOffset(scaled));
        ScrollPhysics scrollPhysics = this.physics;
        float consumed = logic.toFloat(logic.reverseIfNeeded(scrollPhysics.toPixels(offset))) * sign;
        // Example: a delta of 10 with only 4 consumed cancels the task with a message ending "(4.0
        // < 10.0)".
        if (Math.abs(consumed) < Math.abs(delta)) {
            StringBuilder sb2 = new StringBuilder("Scroll animation cancelled because scroll was not consumed (");
            sb2.append(consumed);
            sb2.append(" < ");
            sb2.append(delta);
            sb2.append(')');
            this.channel.cancel(Cancellations.create(sb2.toString(), null));
        }
        return Unit.INSTANCE;
    }
}

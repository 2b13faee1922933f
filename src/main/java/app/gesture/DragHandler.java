/*
 * Handles the start of a drag on a DragNode. It clears the pending offset and asks the node's
 * canDrag predicate about the down change. If the drag is allowed, it makes sure the event channel
 * and a DragEventLoop consuming it exist, records the down change in the velocity tracker, and
 * offers a Started event.
 */
package app.gesture;

import async.Launcher;
import channels.ChannelFactory;
import channels.EventChannel;
import geometry.Point;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import pointer.PointerChange;
import tracking.VelocityTracking;
import velocity.PointerVelocityTracker;

public final class DragHandler implements Function3 {
    public final PointerVelocityTracker velocityTracker;
    public final DragNode node;



    public DragHandler(DragNode dragNode, PointerVelocityTracker tracker) {
        this.node = dragNode;
        this.velocityTracker = tracker;
    }



    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        final PointerChange down = (PointerChange) obj;
        final PointerChange change = (PointerChange) obj2;
        long overSlop = ((Point) obj3).packedValue;
        final DragNode dragNode = this.node;
        // Reset before the canDrag check, so it is cleared whether or not the drag is accepted.
        dragNode.pendingOffset = 0L;
        boolean booleanValue = (((Boolean) dragNode.canDrag.invoke(down)).booleanValue());
        if (booleanValue) {
            DragNode dragNode2 = this.node;
            // The listening flag stops a second event loop from being launched while one is marked
            // running; the channel is created only once and then reused.
            if (!dragNode2.listening) {
                if (dragNode2.events == null) {
                    dragNode2.events = ChannelFactory.create(Integer.MAX_VALUE, 6, null);
                }
                dragNode2.listening = true;
                Launcher.launch(dragNode2.g1(), null, null, new DragEventLoop(dragNode2, null), 3);
            }
            VelocityTracking.addPointerChange(this.velocityTracker, down, 0L);
            // The drag starts at position minus overSlop. Example: position (10, 30) with overSlop
            // (0, 18) starts it at (10, 12).
            long startPoint = Point.subtract(change.position, overSlop);
            EventChannel channel = this.node.events;
            if (channel != null) {
                channel.offer(new DragEvent.Started(startPoint));
            }
        }
        return Unit.INSTANCE;
    }
}

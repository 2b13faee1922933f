/*
 * Keeps the queue of waiting scroll requests, each holding a continuation, and finishes all of
 * them at once, either by cancelling or by resuming with Unit.
 */
package app.gesture;

import async.PendingContinuation;
import guards.Guards;
import kotlin.Unit;
import ranges.IntSpan;
import ranges.Ranges;
import runtime.ItemVector;

import java.util.concurrent.CancellationException;

public final class PendingRequests {
    public final ItemVector<ScrollingNode.Request> requests = new ItemVector<>(new ScrollingNode.Request[16]);


    public final void cancelAll(CancellationException cancellationException) {
        ItemVector vector = this.requests;
        int size = vector.size;
        // Continuations are copied out before cancelling, because the check below expects
        // cancellation to have emptied the vector.
        PendingContinuation[] continuations = new PendingContinuation[size];
        for (int i = 0; i < size; i++) {
            continuations[i] = ((ScrollingNode.Request) vector.content[i]).continuation;
        }
        for (int i = 0; i < size; i++) {
            continuations[i].cancel(cancellationException);
        }
        if (vector.size != 0) {
            Guards.illegalState("uncancelled requests present");
        }
    }


    public final void resumeAll() {
        ItemVector vector = this.requests;
        IntSpan span = Ranges.until(0, vector.size);
        int i = span.first;
        int last = span.last;
        if (i <= last) {
            while (true) {
                ((ScrollingNode.Request) vector.content[i]).continuation.resumeWith(Unit.INSTANCE);
                if (i == last) {
                    break;
                } else {
                    i++;
                }
            }
        }
        // Resumed requests are cleared in one step afterwards; an empty vector gives an empty
        // span, and the loop is skipped.
        vector.clear();
    }
}

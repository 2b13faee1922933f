/*
 * Runs one of two deferred actions picked by kind. Kind 0 works on a ScrollingNode. It resumes
 * pending requests from the newest end while their bounds are null or fully visible, and stops
 * tracking the focused child once it fits. It then writes the next scroll delta into a
 * FloatHolder. Any other kind opens the URL of an annotated text link through a LinkOpener.
 */
package app.gesture;

import geometry.Bounds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import links.LinkScope;
import platform.LinkOpener;
import runtime.ItemVector;
import text.AnnotatedText;
import text.LinkTarget;

import java.util.NoSuchElementException;

public final class DispatchAction implements Function0 {
    public final Object owner;
    public final Object target;
    public final Object argument;
    public final int kind;

    public DispatchAction(Object scope, Object consumed, Object dragValue, int kind) {
        this.kind = kind;
        this.owner = scope;
        this.target = consumed;
        this.argument = dragValue;
    }

    @Override
    public final Object invoke() {
        int size;
        switch (this.kind) {
            case 0:
                Object scope = this.owner;
                FloatHolder holder = (FloatHolder) this.target;
                OverscrollClamp clamp = (OverscrollClamp) this.argument;

                ScrollingNode node = (ScrollingNode) scope;
                PendingRequests pending = node.pendingRequests;
                // Pops requests from the end of the vector and stops at the first one whose bounds
                // are non-null and not fully visible, so the requests before it stay pending.
                // Example: with three requests where the last is visible, the last is resumed and
                // the loop then checks the second.
                while (true) {
                    ItemVector requests = pending.requests;
                    size = requests.size;
                    if (size == 0) {
                        break;
                    }
                    if (size == 0) {
                        throw new NoSuchElementException("MutableVector is empty.");
                    }
                    Function0 boundsProvider = ((ScrollingNode.Request) requests.content[size - 1]).currentBounds;
                    Bounds bounds = (Bounds) boundsProvider.invoke();
                    if (bounds != null && !node.isFullyVisible(bounds, node.viewportSize)) {
                        break;
                    }
                    ItemVector requests1 = pending.requests;
                    ((ScrollingNode.Request) requests1.removeAt(requests1.size - 1)).continuation.resumeWith(Unit.INSTANCE);
                }
                // Once the tracked focused child fits in the viewport, it no longer needs to be
                // followed.
                if (node.trackingFocusedChild) {
                    Bounds focused = node.focusedChildBounds();
                    if (focused != null && node.isFullyVisible(focused, node.viewportSize)) {
                        node.trackingFocusedChild = false;
                    }
                }
                float delta = ScrollingNode.computeScrollDelta(node, clamp);
                holder.value = delta;
                return Unit.INSTANCE;
            default:
                LinkOpener continuation = (LinkOpener) this.argument;
                LinkTarget decision = (LinkTarget) ((AnnotatedText.Range) this.target).item;
                LinkScope consumer = (LinkScope) this.owner;
                consumer.getClass();
                if (decision instanceof LinkTarget.Url) {
                    ((LinkTarget.Url) decision).getClass();
                    // An IllegalArgumentException from open is swallowed, so a URL the opener
                    // rejects does nothing. Clickable targets are only null-checked, and nothing
                    // is invoked for them.
                    try {
                        continuation.open(((LinkTarget.Url) decision).url);
                    } catch (IllegalArgumentException e) {
                    }
                } else if (decision instanceof LinkTarget.Clickable) {
                    ((LinkTarget.Clickable) decision).getClass();
                }
                return Unit.INSTANCE;
        }
    }
}

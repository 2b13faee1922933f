/*
 * A Runnable that delivers a stored timestamp and index later, choosing the receiver by kind: kind
 * 0 treats the payload as cj3, and any other kind treats it as a PerformanceTracker whose nested
 * listener gets the values.
 */
package adapters;

import platform.Flags;

import tracking.PerformanceTracker;

import yads.cj3;

public final class DeferredCall implements Runnable {

    public final int kind;
    public final Object payload;
    public final long timestamp;
    public final int index;

    /**
     * The payload's type must match kind, since run casts it without a check and a mismatch throws
     * ClassCastException.
     */
    public DeferredCall(Object payload, int index, int kind, long timestamp) {
        this.kind = kind;
        this.payload = payload;
        this.timestamp = timestamp;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((cj3) payload).a(timestamp, index);
                break;
            default:
                PerformanceTracker t = (PerformanceTracker) payload;
                // static read kept; the value itself is not used
                int flagValue = Flags.value;
                // The argument order differs from the kind 0 branch: report takes the index first,
                // then the timestamp.
                t.handler.outer.listener.report(index, timestamp);
                break;
        }
    }
}

package com.applovin.impl;

import com.google.firebase.storage.p_2;

/**
 * Stand-in for the bundled runnable that starts a queued storage task (kind 5).
 */
public final class N_2 implements Runnable {
    public final Object target;
    public final int kind;

    public N_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ((p_2) target).run();
        }
    }
}

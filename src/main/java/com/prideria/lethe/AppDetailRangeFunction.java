package com.prideria.lethe;

import b0.d_2;

public final class AppDetailRangeFunction implements w1.c_2 {
    public final long from;
    public final long to;
    public final int flags;

    public AppDetailRangeFunction(long from, long to, int flags) {
        this.from = from;
        this.to = to;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 must be a d_2. from, to and flags are fixed at construction and passed on unchanged.
        return AppDetailKt.drawScoreArcs(from, to, flags, (d_2) p1);
    }
}

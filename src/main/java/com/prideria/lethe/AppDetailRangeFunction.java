package com.prideria.lethe;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppDetailRangeFunction implements Function1 {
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
        // p1 must be a DrawScope. from, to and flags are fixed at construction and passed on unchanged.
        AppDetailKt.drawScoreArcs((DrawScope) p1, from, to, flags);
        return Unit.INSTANCE;
    }
}

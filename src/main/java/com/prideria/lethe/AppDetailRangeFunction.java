package com.prideria.lethe;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AppDetailRangeFunction implements Function1 {
    public final long track;
    public final long color;
    public final int score;

    public AppDetailRangeFunction(long track, long color, int score) {
        this.track = track;
        this.color = color;
        this.score = score;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 must be a DrawScope. track, color and score are fixed at construction and passed on unchanged.
        AppDetailKt.drawScoreArcs((DrawScope) p1, track, color, score);
        return Unit.INSTANCE;
    }
}

package com.prideria.lethe;

import b0.d_2;

public final class UnaryDispatch implements w1.c_2 {
    public final int kind;

    public UnaryDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument type depends on kind: TrackerInfo for 0, ScoredApp for 1, and d_2 for
        // anything else.
        switch (kind) {
            case 0:
                return AppDetailKt$AppDetail$1$6.AppDetail$lambda$3$trackerName((TrackerInfo) p1);
            case 1:
                return MainActivityKt.packageKeyOf((ScoredApp) p1);
            default:
                return MainActivityKt.initProgressIndicator((d_2) p1);
        }
    }
}

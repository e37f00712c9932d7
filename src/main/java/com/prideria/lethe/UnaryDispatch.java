package com.prideria.lethe;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UnaryDispatch implements Function1 {
    public final int kind;

    public UnaryDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument type depends on kind: TrackerInfo for 0, ScoredApp for 1, and a DrawScope
        // (left undrawn) for anything else.
        switch (kind) {
            case 0:
                return ((TrackerInfo) p1).getName();
            case 1:
                return ((ScoredApp) p1).getPkg();
            default:
                return Unit.INSTANCE;
        }
    }
}

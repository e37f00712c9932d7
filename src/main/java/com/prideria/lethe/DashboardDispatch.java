package com.prideria.lethe;

import G.i0_2;

public final class DashboardDispatch implements w1.c_2 {
    public final int kind;
    public final i0_2 state;

    public DashboardDispatch(i0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        // Every branch uses state, but the argument type varies: String for 0, Boolean for 1 and
        // 2, ScoredApp otherwise. A null Boolean throws on unboxing.
        switch (kind) {
            case 0:
                return MainActivityKt$Dashboard$1$1$1.invoke$lambda$0$filter(state, (String) p1);
            case 1:
                return MainActivityKt$LetheApp$3.invoke$lambda$6$updateIncludeSystemFromToggle(state, ((Boolean) p1).booleanValue());
            case 2:
                return MainActivityKt$LetheApp$3.invoke$lambda$6$updateIncludeSystem(state, ((Boolean) p1).booleanValue());
            default:
                return MainActivityKt$LetheApp$3.invoke$lambda$8$selectApp(state, (ScoredApp) p1);
        }
    }
}

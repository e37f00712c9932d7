package com.prideria.lethe;

import G.n_2;

/**
 * kind 0 renders the app detail; any other kind renders the app row. Both use the same app, action
 * and index.
 */
public final class ScoredAppDispatch implements w1.e_2 {
    public final int kind;
    public final ScoredApp app;
    public final w1.a_2 action;
    public final int index;

    public ScoredAppDispatch(ScoredApp app, w1.a_2 action, int index, int kind) {
        this.kind = kind;
        this.app = app;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                n_2 composer = (n_2) p1;
                // A null or non-Integer p2 throws before the composable runs.
                int intValue = ((Integer) p2).intValue();
                return AppDetailKt.invokeAppDetail(app, action, index, composer, intValue);
            }
            default: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return MainActivityKt.rebuildAppRow(app, action, index, composer, intValue);
            }
        }
    }
}

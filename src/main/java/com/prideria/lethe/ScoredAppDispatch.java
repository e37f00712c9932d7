package com.prideria.lethe;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * kind 0 renders the app detail; any other kind renders the app row. Both use the same app, action
 * and index.
 */
public final class ScoredAppDispatch implements Function2 {
    public final int kind;
    public final ScoredApp app;
    public final Function0 action;
    public final int index;

    public ScoredAppDispatch(ScoredApp app, Function0 action, int index, int kind) {
        this.kind = kind;
        this.app = app;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                // A null or non-Integer p2 throws before the composable runs.
                int intValue = ((Integer) p2).intValue();
                AppDetailKt.AppDetail(app, action, composer, index | 1);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                MainActivityKt.AppRow(app, action, composer, index | 1);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Wraps a scored app and its action as a Function2 that Compose calls with a Composer and an
 * Integer. This lets the chosen composable run again with the same app, action and flags.
 */
package com.prideria.lethe;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * kind 0 renders the app detail; any other kind renders the app row. Both use the same app, action
 * and changed flags.
 */
public final class ScoredAppDispatch implements Function2 {
    public final int kind;
    public final ScoredApp app;
    public final Function0 action;
    public final int changed;

    public ScoredAppDispatch(ScoredApp app, Function0 action, int changed, int kind) {
        this.kind = kind;
        this.app = app;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                // The Integer is unboxed and ignored. changed | 1 forces the low flag bit on, so a
                // stored 0 is passed as 1.
                AppDetailKt.AppDetail(app, action, composer, changed | 1);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                MainActivityKt.AppRow(app, action, composer, changed | 1);
                return Unit.INSTANCE;
            }
        }
    }
}

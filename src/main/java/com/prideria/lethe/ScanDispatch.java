/*
 * Lets Compose run either the top-level app composable or the analysis view again, as a Function2.
 * The first constructor fixes kind 1 and stores a Scanner and SharedPreferences. The second fixes
 * kind 0 and stores a UiState.Scanning and a Function1 in the same two Object fields. invoke casts
 * these fields back by kind, and because the fields are final and set only here, the types always
 * match.
 */
package com.prideria.lethe;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import android.content.SharedPreferences;

public final class ScanDispatch implements Function2 {
    public final int kind;
    /**
     * source and prefs are typed Object because their real types depend on kind: Scanner and
     * SharedPreferences for 1, UiState.Scanning and Function1 for 0.
     */
    public final Object source;
    public final boolean flag;
    public final Function0 handler;
    public final Object prefs;
    public final int changed;

    public ScanDispatch(Scanner source, boolean flag, Function0 handler, SharedPreferences prefs, int changed) {
        this.kind = 1;
        this.source = source;
        this.flag = flag;
        this.handler = handler;
        this.prefs = prefs;
        this.changed = changed;
    }

    /**
     * The parameter order differs from the first constructor: the Function1 comes before the
     * handler, and it is stored in the field named prefs.
     */
    public ScanDispatch(UiState.Scanning source, boolean flag, Function1 prefs, Function0 handler, int changed) {
        this.kind = 0;
        this.source = source;
        this.flag = flag;
        this.prefs = prefs;
        this.handler = handler;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            // There is no case 1, so kind 1 from the first constructor ends up in this default
            // arm.
            default: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                MainActivityKt.LetheApp((Scanner) source, flag, handler, (SharedPreferences) prefs, composer, changed | 1);
                return Unit.INSTANCE;
            }
            case 0: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                MainActivityKt.AnalysisView((UiState.Scanning) source, flag, (Function1) prefs, handler, composer, changed | 1);
                return Unit.INSTANCE;
            }
        }
    }
}

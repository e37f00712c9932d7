package com.prideria.lethe;

import android.content.SharedPreferences;

import G.n_2;

public final class ScanDispatch implements w1.e_2 {
    public final int kind;
    /**
     * source and prefs are typed Object because their real types depend on kind: Scanner and
     * SharedPreferences for 1, UiState.Scanning and w1.c_2 for 0.
     */
    public final Object source;
    public final boolean flag;
    public final w1.a_2 handler;
    public final Object prefs;
    public final int index;

    public ScanDispatch(Scanner source, boolean flag, w1.a_2 handler, SharedPreferences prefs, int index) {
        this.kind = 1;
        this.source = source;
        this.flag = flag;
        this.handler = handler;
        this.prefs = prefs;
        this.index = index;
    }

    /**
     * The parameter order differs from the other constructor: here the third argument fills prefs
     * and the fourth fills handler.
     */
    public ScanDispatch(UiState.Scanning source, boolean flag, w1.c_2 prefs, w1.a_2 handler, int index) {
        this.kind = 0;
        this.source = source;
        this.flag = flag;
        this.prefs = prefs;
        this.handler = handler;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            // default is listed first but only matches kinds other than 0. The constructors set
            // kind to exactly 0 or 1.
            default: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return MainActivityKt.rebuildLetheApp((Scanner) source, flag, handler, (SharedPreferences) prefs, index, composer, intValue);
            }
            case 0: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return MainActivityKt.rebuildAnalysisView((UiState.Scanning) source, flag, (w1.c_2) prefs, handler, index, composer, intValue);
            }
        }
    }
}

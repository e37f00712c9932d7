/*
 * Turns a MutableState into a Function1 setter. invoke casts its argument according to kind,
 * writes it into the state and returns Unit.
 */
package com.prideria.lethe;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DashboardDispatch implements Function1 {
    public final int kind;
    public final MutableState state;

    public DashboardDispatch(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                state.setValue((String) p1);
                return Unit.INSTANCE;
            case 1:
                // Kinds 1 and 2 act the same way, both unboxing a Boolean, so a null there throws.
                // Any kind outside 0 to 2 expects a ScoredApp.
                state.setValue(((Boolean) p1).booleanValue());
                return Unit.INSTANCE;
            case 2:
                state.setValue(((Boolean) p1).booleanValue());
                return Unit.INSTANCE;
            default:
                state.setValue((ScoredApp) p1);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Packs several no-argument state actions into one Function0. Kinds 0 to 3 reset a MutableState to
 * false, null, Idle or null. Any other kind returns the scan progress as a fraction.
 */
package com.prideria.lethe;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoArgScanDispatch implements Function0 {
    public final int kind;
    public final Object source;

    /**
     * source must match kind: a MutableState for kinds 0 to 3, and a UiState.Scanning for any other kind.
     * Otherwise the cast throws.
     */
    public NoArgScanDispatch(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((MutableState) source).setValue(false);
                return Unit.INSTANCE;
            case 1:
                ((MutableState) source).setValue(null);
                return Unit.INSTANCE;
            case 2:
                ((MutableState) source).setValue(UiState.Idle.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                ((MutableState) source).setValue(null);
                return Unit.INSTANCE;
            default:
                // The cast applies to done before the division, so this is float division: 3 done
                // of 12 gives 0.25. A zero total gives NaN or Infinity instead of throwing.
                return (float) ((UiState.Scanning) source).getDone() / ((UiState.Scanning) source).getTotal();
        }
    }
}

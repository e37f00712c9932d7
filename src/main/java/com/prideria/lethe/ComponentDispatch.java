package com.prideria.lethe;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.prideria.lethe.ui.ComponentsKt;

/**
 * kind 0 builds the score dial; every other value builds the risk chip. Both get the same index,
 * label and extra.
 */
public final class ComponentDispatch implements Function2 {
    public final int kind;
    public final int index;
    public final String label;
    public final int extra;

    public ComponentDispatch(int index, String label, int extra, int kind) {
        this.kind = kind;
        this.index = index;
        this.label = label;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                // p2 must be a non-null Integer, or unboxing throws.
                int intValue = ((Integer) p2).intValue();
                AppDetailKt.ScoreDial(index, label, composer, extra | 1);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                ComponentsKt.RiskChip(index, label, composer, extra | 1);
                return Unit.INSTANCE;
            }
        }
    }
}

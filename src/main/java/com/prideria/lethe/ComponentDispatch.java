package com.prideria.lethe;

import com.prideria.lethe.ui.ComponentsKt;

import G.n_2;

/**
 * kind 0 builds the score dial; every other value builds the risk chip. Both get the same index,
 * label and extra.
 */
public final class ComponentDispatch implements w1.e_2 {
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
                n_2 composer = (n_2) p1;
                // p2 must be a non-null Integer, or unboxing throws.
                int intValue = ((Integer) p2).intValue();
                return AppDetailKt.invokeScoreDial(index, label, extra, composer, intValue);
            }
            default: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return ComponentsKt.riskChipAdapter(index, label, extra, composer, intValue);
            }
        }
    }
}

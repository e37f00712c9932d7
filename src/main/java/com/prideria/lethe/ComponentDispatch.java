/*
 * Wraps a score and a label as a Function2 that Compose calls with a Composer and an Integer to
 * run one of two composables again. The kind given at construction is final, so it fixes which
 * composable the instance calls for its whole life.
 */
package com.prideria.lethe;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.prideria.lethe.ui.ComponentsKt;

/**
 * kind 0 builds the score dial; every other value builds the risk chip. Both get the same score,
 * label and changed flags.
 */
public final class ComponentDispatch implements Function2 {
    public final int kind;
    public final int score;
    public final String label;
    public final int changed;

    public ComponentDispatch(int score, String label, int changed, int kind) {
        this.kind = kind;
        this.score = score;
        this.label = label;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                // p2 is unboxed and ignored. The flags come from the stored changed value with the
                // low bit ORed in, so a stored 4 becomes 5, and a null p2 throws
                // NullPointerException.
                AppDetailKt.ScoreDial(score, label, composer, changed | 1);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                ComponentsKt.RiskChip(score, label, composer, changed | 1);
                return Unit.INSTANCE;
            }
        }
    }
}

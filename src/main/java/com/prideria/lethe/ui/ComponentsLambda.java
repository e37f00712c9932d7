/*
 * Runs the BandBar composable again with a stored map and level, as a Function2 for Compose. The
 * changed flags are passed on with their low bit set.
 */
package com.prideria.lethe.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public final class ComponentsLambda implements Function2 {
    public final int kind;
    public final Map map;
    public final int level;
    public final int changed;

    public ComponentsLambda(Map map, int level, int changed, int kind) {
        this.kind = kind;
        this.map = map;
        this.level = level;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both kinds restart BandBar with the same map, level and changed flags.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                // Unboxing p2 throws NullPointerException when it is null, even though the value
                // is never used. Forcing the low bit turns a stored changed of 2 into 3.
                int intValue = ((Integer) p2).intValue();
                ComponentsKt.BandBar(map, level, composer, changed | 1);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                ComponentsKt.BandBar(map, level, composer, changed | 1);
                return Unit.INSTANCE;
            }
        }
    }
}

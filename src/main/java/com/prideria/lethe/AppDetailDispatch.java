/*
 * Wraps one of two composable calls as a Function2 so that Compose can run it again with the same
 * arguments. invoke casts the first argument to a Composer and unboxes the second as an Integer.
 * It then calls Section for kind 0 or ErrorView for any other kind, each time with the stored
 * name, callback and changed flags.
 */
package com.prideria.lethe;

import androidx.compose.runtime.Composer;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;


public final class AppDetailDispatch implements Function2 {
    public final int kind;
    public final String name;
    public final Function callback;
    public final int changed;

    public AppDetailDispatch(String name, Function callback, int changed, int kind) {
        this.kind = kind;
        this.name = name;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                // The unboxed Integer is never used. Only the stored changed value is passed on,
                // with its low bit forced on, so a stored 4 arrives as 5.
                AppDetailKt.Section(name, (Function3) callback, composer, changed | 1);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                // Here callback must be a Function0, but in case 0 it must be a Function3. A kind that
                // does not match the callback throws ClassCastException.
                MainActivityKt.ErrorView(name, (Function0) callback, composer, changed | 1);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Sends one stored source to one of four composables, as a Function2 that Compose calls with a
 * Composer and an Integer. kind picks the target: 0 is the data broker card, 1 and 2 the
 * permission overview card, 3 and 4 the risk distribution card, and anything else the splash
 * screen. Each call passes the changed flags with the low bit set.
 */
package com.prideria.lethe.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class InfographicsLambda implements Function2 {
    public final int kind;
    public final Object source;
    public final int changed;

    /**
     * The parameter order differs from the field order: changed comes first and source last.
     */
    public InfographicsLambda(int changed, int kind, Object source) {
        this.kind = kind;
        this.source = source;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kinds 0 to 4 all expect source to be a List; any other kind expects a Function0. A mismatch
        // throws ClassCastException.
        switch (kind) {
            // The default arm comes first, but case order has no effect in a switch. Kind 0 still
            // reaches its own case, and only values outside 0 to 4, such as 5 or -1, land here.
            default: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                SplashKt.SplashScreen((Function0) source, composer, changed | 1);
                return Unit.INSTANCE;
            }
            // Kinds 1 and 2 make identical calls, as do kinds 3 and 4, so choosing between the two
            // kinds of a pair changes nothing in invoke.
            case 1: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                InfographicsKt.PermissionOverviewCard((List) source, composer, changed | 1);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                InfographicsKt.PermissionOverviewCard((List) source, composer, changed | 1);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                InfographicsKt.RiskDistributionCard((List) source, composer, changed | 1);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                InfographicsKt.RiskDistributionCard((List) source, composer, changed | 1);
                return Unit.INSTANCE;
            }
            case 0: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                InfographicsKt.DataBrokerCard((List) source, composer, changed | 1);
                return Unit.INSTANCE;
            }
        }
    }
}

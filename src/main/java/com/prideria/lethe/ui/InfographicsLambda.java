package com.prideria.lethe.ui;

import G.n_2;

import java.util.List;

public final class InfographicsLambda implements w1.e_2 {
    public final int kind;
    public final Object source;
    public final int mode;

    /**
     * The parameter order differs from the field order: mode comes first and source last.
     */
    public InfographicsLambda(int mode, int kind, Object source) {
        this.kind = kind;
        this.source = source;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kinds 0 to 4 all expect source to be a List; any other kind expects a w1.a_2. A mismatch
        // throws ClassCastException.
        switch (kind) {
            // Although listed first, default runs only for kinds not matched below.
            default: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return SplashKt.SplashScreenWrapper((w1.a_2) source, mode, composer, intValue);
            }
            case 1: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return InfographicsKt.PermissionOverviewCard((List) source, mode, composer, intValue);
            }
            // Kinds 1 and 2 both render the permission overview, and kinds 3 and 4 both render the
            // risk distribution.
            case 2: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return InfographicsKt.PermissionOverviewCard$lambda$3((List) source, mode, composer, intValue);
            }
            case 3: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return InfographicsKt.RiskDistributionCard((List) source, mode, composer, intValue);
            }
            case 4: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return InfographicsKt.RiskDistributionCard$lambda$11((List) source, mode, composer, intValue);
            }
            case 0: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return InfographicsKt.DataBrokerCard((List) source, mode, composer, intValue);
            }
        }
    }
}

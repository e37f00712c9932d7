package com.prideria.lethe.ui;

import com.prideria.lethe.ScoredApp;

import w1.c_2;

public final class InfographicItemFunction implements c_2 {
    @Override
    public final Object invoke(Object p1) {
        // The input must be a ScoredApp; any other type throws ClassCastException.
        return InfographicsKt.PermissionOverviewCard$lambda$3$lambda$1((ScoredApp) p1);
    }
}

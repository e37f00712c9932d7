/*
 * Maps a ScoredApp to its permissions as a Function1. Any other argument type throws
 * ClassCastException.
 */
package com.prideria.lethe.ui;

import kotlin.jvm.functions.Function1;

import com.prideria.lethe.ScoredApp;

public final class InfographicItemFunction implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return ((ScoredApp) p1).getPermissions();
    }
}

/*
 * Supplies the composition local's default palette by calling ThemeKt.defaultPalette each time it
 * is invoked.
 */
package com.prideria.lethe.ui;

public final class ThemeLocalSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return ThemeKt.defaultPalette();
    }
}

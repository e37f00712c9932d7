package com.prideria.lethe.ui;

public final class ThemeLocalSupplier implements w1.a_2 {
    @Override
    public final Object invoke() {
        // Returns the light palette on every call, with no check of the system theme.
        return ThemeKt.defaultPalette();
    }
}

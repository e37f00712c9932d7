/*
 * Builds a light and a dark Palette once, in the static initializer, and exposes them. It also
 * exposes a static composition local whose default is the light palette. The local's supplier
 * reaches that default through defaultPalette, which forwards to the private lambda body, so
 * reading the local with no provider yields LightPalette.
 */
package com.prideria.lethe.ui;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.graphics.ColorKt;

public final class ThemeKt {
    private static final Palette LightPalette;
    private static final Palette DarkPalette;
    /**
     * Java runs static initializers in textual order, so this field is set before the static block
     * assigns LightPalette. The supplier therefore must not be called until class initialization
     * has finished.
     */
    private static final ProvidableCompositionLocal<Palette> LocalPalette = new StaticProvidableCompositionLocal<>(new ThemeLocalSupplier());

    static {
        // ColorKt.Color takes an ARGB value. Every colour here starts with alpha ff, so all of
        // them are fully opaque.
        long paper = ColorKt.Color(0xfff6f8fdL);
        long bone = ColorKt.Color(0xffffffffL);
        long ink = ColorKt.Color(0xffeef1f7L);
        long divider = ColorKt.Color(0xffdce4f2L);
        long onPaper = ColorKt.Color(0xff0b0b0dL);
        long onBone = ColorKt.Color(0xff3a4658L);
        long onInk = ColorKt.Color(0xff667589L);
        // The threat colour is the same in both palettes. Only the critical colour changes,
        // brightened for the dark backgrounds.
        long threat = ColorKt.Color(0xffe02832L);
        long critical = ColorKt.Color(0xffc81e26L);
        // Palette.of takes its nine colours by position. The dark call below must list its values
        // in this same order so that each slot matches between the two palettes.
        LightPalette = Palette.of(paper, bone, ink, divider, onPaper, onBone, onInk, threat, critical);
        long paperDark = ColorKt.Color(0xff060607L);
        long boneDark = ColorKt.Color(0xff0d0d0fL);
        long inkDark = ColorKt.Color(0xff131316L);
        long dividerDark = ColorKt.Color(0xff1c1c1fL);
        long onPaperDark = ColorKt.Color(0xfffafaf8L);
        long onBoneDark = ColorKt.Color(0xff8a8a87L);
        long onInkDark = ColorKt.Color(0xff5a5a58L);
        long threatDark = ColorKt.Color(0xffe02832L);
        long criticalDark = ColorKt.Color(0xffff4d55L);
        DarkPalette = Palette.of(paperDark, boneDark, inkDark, dividerDark, onPaperDark, onBoneDark, onInkDark, threatDark, criticalDark);
    }

    private static final Palette LocalPalette$lambda$0() {
        return LightPalette;
    }

    // Lets the default-value supplier reach the private lambda body.
    public static Palette defaultPalette() {
        return LocalPalette$lambda$0();
    }

    public static final ProvidableCompositionLocal<Palette> getLocalPalette() {
        return LocalPalette;
    }

    public static final Palette getLightPalette() {
        return LightPalette;
    }

    public static final Palette getDarkPalette() {
        return DarkPalette;
    }
}

package com.prideria.lethe.ui;

import G.Z0_2;
import G.v0_2;

import Z.J_2;

public final class ThemeKt {
    private static final Palette LightPalette;
    private static final Palette DarkPalette;
    /**
     * This is created before the static block assigns the palettes. That works only because the
     * supplier reads LightPalette when invoked, not here.
     */
    private static final v0_2 LocalPalette = new Z0_2(new ThemeLocalSupplier());

    static {
        // Every literal has alpha 0xff, so all colours in both palettes are opaque.
        long paper = J_2.c(0xfff6f8fdL);
        long bone = J_2.c(0xffffffffL);
        long ink = J_2.c(0xffeef1f7L);
        long divider = J_2.c(0xffdce4f2L);
        long onPaper = J_2.c(0xff0b0b0dL);
        long onBone = J_2.c(0xff3a4658L);
        long onInk = J_2.c(0xff667589L);
        // The muted colour is the same in both palettes. Only the critical colour changes,
        // brightened for the dark backgrounds.
        long muted = J_2.c(0xffe02832L);
        long critical = J_2.c(0xffc81e26L);
        LightPalette = new Palette(paper, bone, ink, divider, onPaper, onBone, onInk, muted, critical, null);
        long bgDark = J_2.c(0xff060607L);
        long bone2 = J_2.c(0xff0d0d0fL);
        long ink2 = J_2.c(0xff131316L);
        long divider2 = J_2.c(0xff1c1c1fL);
        long onPaper2 = J_2.c(0xfffafaf8L);
        long onBone2 = J_2.c(0xff8a8a87L);
        long onInk2 = J_2.c(0xff5a5a58L);
        long muted2 = J_2.c(0xffe02832L);
        long critical2 = J_2.c(0xffff4d55L);
        DarkPalette = new Palette(bgDark, bone2, ink2, divider2, onPaper2, onBone2, onInk2, muted2, critical2, null);
    }

    private static final Palette LocalPalette$lambda$0() {
        return LightPalette;
    }

    // Lets the default-value supplier reach the private lambda body.
    public static Palette defaultPalette() {
        return LocalPalette$lambda$0();
    }

    public static final v0_2 getLocalPalette() {
        return LocalPalette;
    }

    public static final Palette getLightPalette() {
        return LightPalette;
    }

    public static final Palette getDarkPalette() {
        return DarkPalette;
    }
}

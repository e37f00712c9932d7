package com.prideria.lethe;

import G.i0_2;

public final class NoArgScanDispatch implements w1.a_2 {
    public final int kind;
    public final Object source;

    /**
     * source must match kind: an i0_2 for kinds 0 to 3, and a UiState.Scanning for any other kind.
     * Otherwise the cast throws.
     */
    public NoArgScanDispatch(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return MainActivityKt$LetheApp$3.invoke$lambda$2$hideSplash((i0_2) source);
            case 1:
                return MainActivityKt$LetheApp$3.invoke$lambda$8$clearSelectedApp((i0_2) source);
            case 2:
                return MainActivityKt$LetheApp$3.invoke$lambda$10$resetToIdle((i0_2) source);
            case 3:
                return MainActivityKt.letheApp$lambda$6$clearSelectedApp((i0_2) source);
            default:
                return MainActivityKt.rebuildErrorView$lambda$16$lambda$10$scanProgress((UiState.Scanning) source);
        }
    }
}

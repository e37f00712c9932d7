package com.prideria.lethe;

public final class NoArgDispatch implements w1.a_2 {
    public final int kind;

    public NoArgDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // kind 0 returns the default scanner; any other kind creates a new true state.
        switch (kind) {
            case 0:
                return MainActivityKt.defaultScanner();
            default:
                return MainActivityKt.createTrueState();
        }
    }
}

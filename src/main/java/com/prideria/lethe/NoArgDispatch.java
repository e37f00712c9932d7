package com.prideria.lethe;

import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function0;

public final class NoArgDispatch implements Function0 {
    public final int kind;

    public NoArgDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // kind 0 returns the default scanner (none); any other kind creates a new true state.
        switch (kind) {
            case 0:
                return null;
            default:
                return SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy());
        }
    }
}

package com.prideria.lethe.ui;

import G.n_2;

import java.util.Map;

public final class ComponentsLambda implements w1.e_2 {
    public final int kind;
    public final Map map;
    public final int first;
    public final int second;

    public ComponentsLambda(Map map, int first, int second, int kind) {
        this.kind = kind;
        this.map = map;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // kind 0 calls BandBar lambda 16 and any other kind calls lambda 13. Both receive the same
        // map and two ints.
        switch (kind) {
            case 0: {
                n_2 composer = (n_2) p1;
                // p2 must be a non-null Integer, or unboxing throws.
                int intValue = ((Integer) p2).intValue();
                return ComponentsKt.BandBar$lambda$16(map, first, second, composer, intValue);
            }
            default: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return ComponentsKt.BandBar$lambda$13(map, first, second, composer, intValue);
            }
        }
    }
}

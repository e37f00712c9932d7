package com.prideria.lethe;

import G.n_2;

import w1.f_2;

/**
 * One class backs two composable callbacks. Only kind 0 reaches the section; every other kind
 * builds the error view.
 */
public final class AppDetailDispatch implements w1.e_2 {
    public final int kind;
    public final String name;
    public final l1.c_2 callback;
    public final int arity;

    public AppDetailDispatch(String name, l1.c_2 callback, int arity, int kind) {
        this.kind = kind;
        this.name = name;
        this.callback = callback;
        this.arity = arity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                return AppDetailKt.invokeSection(name, (f_2) callback, arity, composer, intValue);
            }
            default: {
                n_2 composer = (n_2) p1;
                int intValue = ((Integer) p2).intValue();
                // Here callback must be a w1.a_2, but in case 0 it must be an f_2. A kind that
                // does not match the callback throws ClassCastException.
                return MainActivityKt.rebuildErrorView(name, (w1.a_2) callback, arity, composer, intValue);
            }
        }
    }
}

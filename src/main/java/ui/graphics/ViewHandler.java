/*
 * Exposes one shared instance whose handleView passes the view to U.a_2.q and ignores the context
 * argument.
 */
package ui.graphics;

import Z.K_2;

import android.view.View;

public final class ViewHandler {
    public static final ViewHandler instance = new ViewHandler();

    public final void handleView(View view, K_2 context) {
        U.a_2.q(view);
    }
}

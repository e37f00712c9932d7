// Compile stand-in for the library's U.a_2; not the real library.
package U;

import android.view.View;

public final class a_2 {
    public static void q(View view) {
        throw new UnsupportedOperationException("stand-in");
    }
}

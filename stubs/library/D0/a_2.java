// Compile stand-in for the library's D0.a_2; not the real library.
package D0;

public final class a_2 {
    public static a_2 i;

    public a_2(int size, boolean flag) {
        throw new UnsupportedOperationException("stand-in");
    }
}

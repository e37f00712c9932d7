// Compile stand-in for the library's Z.K_2; not the real library.
package Z;

public interface K_2 {
}

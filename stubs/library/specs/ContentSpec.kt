// Compile stand-in for the library's ContentSpec; not the real library.
package specs

interface ContentSpec

// Compile stand-in for the library's callback types; not the real library.
package callbacks

typealias Action = () -> Any?
typealias ValueAction = (Any?) -> Any?
typealias BiAction = (Any?, Any?) -> Any?

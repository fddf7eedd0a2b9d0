/*
 * Stand-in for the cm.lib SDK's ICMObj: marks a type the factory creates anew on every call.
 */
package cm.lib.core.in;

public interface ICMObj {
}

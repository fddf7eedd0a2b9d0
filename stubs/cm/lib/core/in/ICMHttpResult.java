/*
 * Stand-in for the cm.lib SDK's HTTP result: the response body, or the exception that ended the
 * request.
 */
package cm.lib.core.in;

public interface ICMHttpResult {
    byte[] getBuffer();

    Exception getException();
}

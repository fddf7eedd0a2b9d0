/*
 * Stand-in for the cm.lib SDK's ICMMgr: marks a type the factory creates once per app.
 */
package cm.lib.core.in;

public interface ICMMgr {
}

/*
 * Stand-in for the cm.lib SDK's CMObserverIntelligence: the same listener list as CMObserver.
 */
package cm.lib.core.im;

public class CMObserverIntelligence<T> extends CMObserver<T> {
}

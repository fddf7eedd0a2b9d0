/*
 * Stand-in for the cm.lib SDK's ICMFactory: creates an instance for an interface, from its
 * mapped implementation or from the given one.
 */
package cm.lib.core.in;

public interface ICMFactory {
    <T> T createInstance(Class<T> clazz);

    <T> T createInstance(Class<T> clazz, Class<?> impl);
}

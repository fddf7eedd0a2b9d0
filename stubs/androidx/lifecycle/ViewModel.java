/*
 * Stand-in for androidx.lifecycle's ViewModel (its AAR gives Maven no jar): a base for state holders.
 */
package androidx.lifecycle;

public abstract class ViewModel {
}

/*
 * Observer type of PlankController.
 */
package app.plank;

public interface PlankEvent {
}

/*
 * Screen operations the presenter calls for countdown, stopwatch and results.
 */
package app.plank;

public interface PlankView {

    void setTimeText(String text);

    void setDate(long year, long month);

    String getString(int resId);

    void showElapsed(int elapsedMillis);
}

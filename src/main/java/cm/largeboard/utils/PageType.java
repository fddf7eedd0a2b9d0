/*
 * The kinds of page PageTypeTracker records.
 */
package cm.largeboard.utils;

public enum PageType {
    NEWS
}

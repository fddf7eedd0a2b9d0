/*
 * The reward video settings.
 */
package cm.largeboard.bean;

public class InspireVideo {
}

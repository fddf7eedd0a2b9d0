/*
 * The check-in information.
 */
package cm.largeboard.bean;

public class CheckInInfo {
}

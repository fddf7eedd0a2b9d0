/*
 * The cash-out account details.
 */
package cm.largeboard.bean;

public class ChargeInfo {
}

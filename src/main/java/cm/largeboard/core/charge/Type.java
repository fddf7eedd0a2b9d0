/*
 * The kind of a coin award (RewardManager.receiveGold).
 */
package cm.largeboard.core.charge;

public class Type {
}

/*
 * The cash-out configuration (RewardManager.setChargeConfig).
 */
package cm.largeboard.bean;

public class ChargeConfigBean {
}

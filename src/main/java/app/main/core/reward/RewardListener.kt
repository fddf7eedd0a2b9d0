/*
 * Observer type of RewardManager.
 */
package app.main.core.reward

interface RewardListener

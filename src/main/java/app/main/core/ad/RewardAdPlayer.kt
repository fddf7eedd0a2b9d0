/*
 * Contract for showing a reward ad on an activity of type AppCompatActivity, reporting a Boolean result, plus
 * close and load callbacks.
 */
package app.main.core.ad

import cm.lib.core.`in`.ICMObj
import androidx.appcompat.app.AppCompatActivity

interface RewardAdPlayer : ICMObj {
    fun showReward(
        activity: AppCompatActivity,
        key: String,
        scene: String,
        source: String,
        isNews: Boolean = false,
        callback: (Boolean) -> Unit
    )

    //关闭
    fun rewardCallBack(callback: () -> Unit)

    fun onRewardLoad(callback: (Boolean) -> Unit)
}

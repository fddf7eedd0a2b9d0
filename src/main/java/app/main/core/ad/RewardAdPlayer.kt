/*
 * Contract for showing a reward ad on an activity of type c, reporting a Boolean result, plus
 * close and load callbacks.
 */
package app.main.core.ad

import cm.lib.core.`in`.ICMObj
import f.c.a.c

interface RewardAdPlayer : ICMObj {
    fun showReward(
        activity: c,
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

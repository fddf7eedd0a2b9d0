/*
 * Declares the reward feature: reward configuration, reading-reward timing and counts, check-in
 * and charge information, coin awards and reward ads, with RewardListener observers.
 */
package app.main.core.reward

import android.content.Context
import cm.largeboard.bean.ChargeConfigBean
import cm.largeboard.bean.ChargeInfo
import cm.largeboard.bean.CheckInInfo
import cm.largeboard.bean.HomeFooter
import cm.largeboard.bean.InspireVideo
import cm.largeboard.bean.ToolTaskBean
import cm.largeboard.bean.UrlBean
import cm.largeboard.core.charge.Type
import cm.lib.core.`in`.ICMMgr
import cm.lib.core.`in`.ICMObserver
import androidx.lifecycle.LifecycleOwner

/**
 * receiveGold defaults pos to 0 and isStartCharge to true, and requestConfig defaults delay to
 * false, so a call that omits them passes those values.
 */
interface RewardManager : ICMMgr, ICMObserver<RewardListener> {
    //是否展示文章奖励功能
    fun isRewardEnabled(): Boolean
    /**
     * 获取奖励配置
     */
    fun requestConfig(delay: Boolean = false)

    /**
     * 获取最近一次领过金币阅读奖励的时间
     */
    fun getLastRewardTime(): Long

    /**
     * 是否可以阅读奖励
     */
    fun isRewardReady(): Boolean

    /**
     * 获取签到信息
     */
    fun getCheckInInfo(): CheckInInfo?

    /**
     * 是否签到提醒
     */
    fun isCheckInAvailable(): Boolean

    /**
     * 获取阅读奖励次数
     */
    fun getRewardCount(): Int

    /**
     * 设置提现配置详情
     */
    fun setChargeConfig(chargeInfo: ChargeConfigBean)

    /**
     * 重置
     */
    fun clear()

    /**
     * 刷新奖励
     */
    fun refreshRewards()

    /**
     * 领取金币
     * @param type 加币类型
     * @param modifyGold 增加的金币数量
     * @param read_time 阅读时间
     * @param pos 阅读文章id
     * @param isStartCharge 是否开启提现
     */
    fun receiveGold(type: Type, modifyGold: Int, read_time: Int, pos: Int = 0, isStartCharge: Boolean = true)

    /**
     * 获取提现详情账号
     */
    fun getChargeInfo(): ChargeInfo?

    /**
     * 获取首页底部信息
     */
    fun getHomeFooter(): HomeFooter?

    /**
     * 获取提现文案
     */
    fun getRewardTip(): String?
    fun getRewardTitle(): String?

    /**
     * 初始化接入的Activity为context
     */
    fun initRewardContext(context: Context?)

    /**
     * These getters return nullable beans, so callers must check them before use.
     */
    fun getInspireVideo(): InspireVideo?

    fun getToolTask(): ToolTaskBean?

    fun getUrlBean():UrlBean?

    fun setVideoMuted(muted: Boolean)

    fun setAutoPlay(enable: Boolean)

    /**
     * Takes a nullable Context, a parent of type LifecycleOwner, an Int key and a no-argument callback,
     * unlike RewardAdPlayer.showReward, which takes String keys and reports a Boolean.
     */
    fun showRewardAd(context: Context?, parent: LifecycleOwner, key: Int,callback: () -> Unit)
}

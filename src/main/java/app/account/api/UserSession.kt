/*
 * Declares the logged-in user's session: login state, access token, user id, payment-account
 * bindings, coin and money totals, and reward flags, with UserSessionListener observers. The
 * companion constants are string keys for stored values, and LoginHelper writes the access token
 * to UtilsMMkv under ACCESS_TOKEN_KEY.
 */
package app.account.api

import cm.lib.core.`in`.ICMMgr
import cm.lib.core.`in`.ICMObserver

interface UserSession : ICMMgr, ICMObserver<UserSessionListener> {
    /**
     * 是否已登录
     */
    val isLoggedIn: Boolean
    /**
     * 获取accesstoken
     */
    val token: String
    /**
     * 清除登录状态
     */
    fun clearSession()
    /**
     * 获取用户id
     */
    fun getUserId(): String
    /**
     * 获取支付宝绑定状态
     */
    fun isBindAliPay(): Boolean
    /**
     * 微信绑定状态
     */
    fun isBindWeChat(): Boolean
    /**
     * 获取总金币数
     */
    fun getTotalCoin(): Long
    /**
     * 设置总金币数
     */
    fun setTotalCoin(value: Long)
    /**
     * 获取金币到元的比例
     */
    fun getExchangeRate(): String
    /**
     * 获取总金额
     */
    fun getTotalMoney(): Long
    /**
     * 设置微信用户名
     */
    fun setWeChatUserName(name: String)
    /**
     * 获取微信用户名
     */
    fun getWeChatUserName(): String
    /**
     * 是否存在新人红包
     */
    fun isNewerRed(): Boolean

    //检查是否存在该类型的奖励
    fun hasReward(type: Int): Boolean
    //设置新人红包状态
    fun setRewardState(isStatus: Boolean, type: Int)

    fun getLastLoginTime(): Long

    companion object {
        /**
         * LoginHelper writes here only when the login response carries a non-empty token, so an
         * empty response keeps the earlier value.
         */
        const val ACCESS_TOKEN_KEY = "access_token_key"
        const val USER_ID_KEY = "user_id_key"
        const val BIND_ALI_PAY_KEY = "bind_ali_pay_key"
        const val BIND_WE_CHAT_KEY = "bind_we_chat_key"
        const val TOTAL_COIN_KEY = "total_coin_key"
        const val TOTAL_MONEY_KEY = "total_money_key"
        const val EXCHANGE_RATE_KEY = "exchange_rate_key"
        const val WECHAT_NAME = "wechat_name"
        const val NEWER_RED = "newer_red"
    }
}

/*
 * Performs the device login. startLogin hands loginRequest to a thread pool, and loginRequest
 * signs a fixed parameter map, posts it synchronously and parses the JSON body into
 * BaseBean<LoginResult>. A returned token and device id are persisted, and failures only produce
 * log lines.
 */
package app.main.core.login

import app.main.core.ApiConfig
import app.account.api.UserSession
import cm.largeboard.bean.LoginResult
import cm.lib.CMLibFactory
import cm.lib.core.`in`.ICMHttp
import cm.lib.core.`in`.ICMThreadPool
import cm.lib.utils.UtilsLog
import cm.lib.utils.UtilsMMkv
import cm.lib.utils.isNotEmpty
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.model.base.bean.BaseBean
import common.base.app.util.ParamSigner
import common.base.app.util.ResponseUtils

object LoginHelper {

    fun startLogin() {
        UtilsLog.log("login", "request", null)
        // The pool runs loginRequest, which keeps the blocking post below off the caller's thread.
        val threadPool = CMLibFactory.getInstance().createInstance(ICMThreadPool::class.java)
        threadPool.run(this::loginRequest)
    }

    private fun loginRequest() {
        val params = mutableMapOf<String, String>()
        params["place"] = "XIAOMI"
        params["login_time"] = System.currentTimeMillis().toString()
        params["edition"] = "1"

        val path = "/api/v1/reading_news_elder/video_editor/login"
        val url = ApiConfig.buildUrl(path)
        // Only the map returned by ParamSigner.sign is posted.
        val signedMap = ParamSigner.sign(params)
        UtilsLog.logI("requestData", "request:$url\n para:$signedMap")
        val http = CMLibFactory.getInstance().createInstance(ICMHttp::class.java)
        val result = http.requestToBufferByPostSync(url, signedMap, null)
        // 响应体含登录凭证，不输出到日志
        UtilsLog.logI("requestData", "response:$url \n ${if (ResponseUtils.getBody(result).isNotEmpty()) "<hidden>" else result.getException()} ")
        // An empty body and any parse exception both give null, so malformed responses are handled
        // like failed logins.
        val bean: BaseBean<LoginResult>? = try {
            val body = ResponseUtils.getBody(result)
            if (body.isEmpty().not()) {
                val type = object : TypeToken<BaseBean<LoginResult>>() {}.type
                Gson().fromJson(body, type)
            } else null
        }catch (e: Exception){ null }
        // Only code 1 is logged as success, but storing the token below depends on the token
        // alone.
        val log = if (bean?.code == 1) "success" else "failed"
        UtilsLog.log("login", log, null)
        val token = bean?.data?.access_token ?: ""
        if (token.isEmpty().not()) {
            UtilsMMkv.putString(UserSession.ACCESS_TOKEN_KEY, token)
            ResponseUtils.saveToken(token)
        }
        val deviceId = bean?.data?.user_device_id
        if (!deviceId.isNullOrEmpty()) {
            UtilsMMkv.putString("device_id", deviceId)
        }
    }

}

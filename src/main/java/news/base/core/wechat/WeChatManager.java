/*
 * The app's ActivityWatcher and WeChat link: holds the IWXAPI that WXEntryActivity hands WeChat's
 * intents to, and keeps and logs the last response it receives.
 */
package news.base.core.wechat;

import android.app.Activity;

import cm.lib.core.im.CMObserver;
import cm.lib.utils.UtilsJson;
import cm.lib.utils.UtilsLog;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import app.main.core.activity.ActivityListener;
import app.main.core.activity.ActivityWatcher;
import com.draratia.app.core.AppHolder;

public class WeChatManager extends CMObserver<ActivityListener> implements ActivityWatcher {
    public static final String APP_ID = "wx_draratia";

    public final IWXAPI api;
    public BaseResp lastResp;

    public WeChatManager() {
        api = WXAPIFactory.createWXAPI(AppHolder.getApplication(), APP_ID);
    }

    public IWXAPI getApi() {
        return api;
    }

    public void handleResp(BaseResp resp) {
        lastResp = resp;
        JSONObject params = new JSONObject();
        UtilsJson.JsonSerialization(params, "err_code", resp.errCode);
        UtilsLog.log("wechat", "resp", params);
    }

    /**
     * Nothing in the app reports activity changes to it.
     */
    @Override
    public void onActivityChanged(Activity activity) {
    }
}

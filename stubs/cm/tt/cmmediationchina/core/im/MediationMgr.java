/*
 * Stand-in for the ad mediation SDK's manager: shows no ad; logs and keeps each request as
 * "key@scene" in requests and each released key in releases, in call order.
 */
package cm.tt.cmmediationchina.core.im;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cm.tt.cmmediationchina.core.in.IMediationMgr;

public class MediationMgr implements IMediationMgr {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<String> releases = new CopyOnWriteArrayList<>();

    @Override
    public void requestAdAsync(String key, String scene) {
        Log.i("MediationMgr", "request " + key + " @" + scene);
        requests.add(key + "@" + scene);
    }

    @Override
    public void releaseAd(String key) {
        Log.i("MediationMgr", "release " + key);
        releases.add(key);
    }
}

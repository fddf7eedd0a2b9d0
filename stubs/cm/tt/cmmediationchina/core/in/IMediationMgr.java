/*
 * Stand-in for the ad mediation SDK's IMediationMgr: asks for and releases ad slots by key.
 */
package cm.tt.cmmediationchina.core.in;

import cm.lib.core.in.ICMMgr;

public interface IMediationMgr extends ICMMgr {
    void requestAdAsync(String key, String scene);

    void releaseAd(String key);
}

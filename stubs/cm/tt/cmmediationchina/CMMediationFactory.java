/*
 * Stand-in for the ad mediation SDK's CMMediationFactory: gives the one MediationMgr per app for
 * IMediationMgr, null for anything else.
 */
package cm.tt.cmmediationchina;

import cm.tt.cmmediationchina.core.im.MediationMgr;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

public class CMMediationFactory {
    private static final CMMediationFactory INSTANCE = new CMMediationFactory();
    private final MediationMgr mediationMgr = new MediationMgr();

    public static CMMediationFactory getInstance() {
        return INSTANCE;
    }

    public <T> T createInstance(Class<T> clazz) {
        return clazz == IMediationMgr.class ? clazz.cast(mediationMgr) : null;
    }
}

/*
 * Starts at launch the application ads, the device login and the page type tracker.
 */
package water.reminder.app.core.startup;

import app.core.scene.SceneAdService;
import app.main.core.login.LoginHelper;
import app.main.core.page.PageTypeTracker;
import com.draratia.app.core.AppHolder;

public class StartupMgrImpl implements StartupMgr {

    @Override
    public void init() {
        AppHolder.getInstance().createInstance(SceneAdService.class).onApplicationAds();
        LoginHelper.INSTANCE.startLogin();
        AppHolder.getInstance().createInstance(PageTypeTracker.class).init(AppHolder.getApplication());
    }
}

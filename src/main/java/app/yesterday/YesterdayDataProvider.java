/*
 * Contract for deciding when to show the yesterday-data dialog and for showing it.
 */
package app.yesterday;

import cm.lib.core.in.ICMMgr;

import ui.base.activity.BaseActivity;

public interface YesterdayDataProvider extends ICMMgr {

    void showDialog(BaseActivity context);

    boolean shouldShowDialog();
}

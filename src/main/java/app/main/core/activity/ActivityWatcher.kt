/*
 * Contract for reporting activity changes to ActivityListener observers.
 */
package app.main.core.activity

import android.app.Activity
import cm.lib.core.`in`.ICMMgr
import cm.lib.core.`in`.ICMObserver

interface ActivityWatcher : ICMMgr, ICMObserver<ActivityListener> {
    fun onActivityChanged(activity: Activity)
}

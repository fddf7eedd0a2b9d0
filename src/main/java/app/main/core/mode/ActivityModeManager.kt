/*
 * Contract for switching activities between integer modes and notifying ActivityModeListener
 * observers; MODE_ONE and MODE_TWO are the defined mode values.
 */
package app.main.core.mode

import android.app.Activity
import cm.lib.core.`in`.ICMMgr
import cm.lib.core.`in`.ICMObserver

interface ActivityModeManager : ICMMgr, ICMObserver<ActivityModeListener> {
    fun applyModeToActivity(activity: Activity, mode: Int)
    /**
     * 控制模式
     */
    fun setMode(mode: Int)
    companion object {
        const val MODE_ONE = 1
        const val MODE_TWO = 2
    }
}

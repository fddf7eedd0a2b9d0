/*
 * Contract for changing the font level and notifying FontLevelListener observers.
 */
package app.main.core.font

import cm.lib.core.`in`.ICMMgr
import cm.lib.core.`in`.ICMObserver
import com.model.base.utils.FontLevel

interface FontLevelManager : ICMMgr, ICMObserver<FontLevelListener> {
    fun setFontLevel(level: FontLevel)
}

/*
 * Saves the chosen FontLevel through FontStorage before it notifies each listener through
 * onFontChanged, so a listener that reads storage sees the new level.
 */
package app.main.core.font

import cm.lib.core.im.CMObserver
import com.model.base.utils.FontLevel
import common.base.app.util.FontStorage

class FontLevelManagerImpl : FontLevelManager, CMObserver<FontLevelListener>() {
    override fun setFontLevel(level: FontLevel) {
        FontStorage.saveFontLevel(level)
        notifyListener {
            it.onFontChanged()
        }
    }
}

/*
 * Callback from FontLevelManager after the font level changed.
 */
package app.main.core.font

interface FontLevelListener {
    fun onFontChanged()
}

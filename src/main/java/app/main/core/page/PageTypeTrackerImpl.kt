/*
 * Keeps the last reported page type and index in memory. setPageType delegates with index -1, and
 * init registers a PageTypeTrackerActivityCallback on the Application.
 */
package app.main.core.page

import android.app.Application
import cm.largeboard.utils.PageType
import cm.lib.core.`in`.ICMTimer

class PageTypeTrackerImpl : PageTypeTracker {

    private var timer: ICMTimer? = null
    private var lastSwitchTime: Long = 0
    private var pageType: PageType = PageType.NEWS
    /**
     * Starts at -1, the same value setPageType passes, so a page reported without an index looks
     * like the initial state.
     */
    private var pageIndex = -1

    override fun setPageType(pageType: PageType) {
        setPageTypeWithIndex(pageType, -1)
    }

    override fun setPageTypeWithIndex(pageType: PageType, pageIndex: Int) {
        this.pageType = pageType
        this.pageIndex = pageIndex
    }

    override fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(PageTypeTrackerActivityCallback())
    }
}

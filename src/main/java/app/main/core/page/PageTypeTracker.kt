/*
 * Contract for recording the current PageType and page index; init must receive the Application.
 */
package app.main.core.page

import android.app.Application
import cm.largeboard.utils.PageType
import cm.lib.core.`in`.ICMMgr

interface PageTypeTracker : ICMMgr {
    fun setPageType(pageType: PageType)
    fun setPageTypeWithIndex(pageType: PageType, pageIndex: Int)
    fun init(app: Application)
}

/*
 * Contract for setting and querying an active-session flag and saving string key-value pairs, with
 * SessionListener observers.
 */
package app.main.core.session

import cm.lib.core.`in`.ICMMgr
import cm.lib.core.`in`.ICMObserver

interface SessionManager : ICMMgr, ICMObserver<SessionListener> {
    fun setSessionActive(isActive: Boolean)
    fun isSessionActive(): Boolean
    fun clearSessionData()
    fun saveSessionPair(key: String, value: String)
}

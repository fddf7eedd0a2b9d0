/*
 * Observer type of SessionManager.
 */
package app.main.core.session

interface SessionListener

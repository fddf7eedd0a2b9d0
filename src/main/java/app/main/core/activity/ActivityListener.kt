/*
 * Observer type of ActivityWatcher.
 */
package app.main.core.activity

interface ActivityListener

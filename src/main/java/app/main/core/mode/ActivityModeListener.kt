/*
 * Observer type of ActivityModeManager.
 */
package app.main.core.mode

interface ActivityModeListener

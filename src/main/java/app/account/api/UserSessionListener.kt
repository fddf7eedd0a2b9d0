/*
 * Observer type of UserSession.
 */
package app.account.api

interface UserSessionListener

/*
 * Observer type of TaskManager.
 */
package app.main.core.task

interface TaskListener

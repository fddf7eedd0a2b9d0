/*
 * Contract for auto and daily tasks, which are queried, completed, reset and refreshed by nullable
 * task id, with TaskListener observers.
 */
package app.main.core.task

import cm.largeboard.bean.TaskBean
import cm.lib.core.`in`.ICMMgr
import cm.lib.core.`in`.ICMObserver

interface TaskManager : ICMMgr, ICMObserver<TaskListener> {
    fun getAutoTask(): TaskBean?
    fun getDailyTask(): TaskBean?
    fun isTaskDone(taskId: Int?): Boolean
    fun isTaskAvailable(taskId: Int?): Boolean
    fun resetTasks()
    fun completeTask(taskId: Int?)
    fun refreshTasks()
    fun setTaskStatus(status: Int?)
    fun setTaskEnabled(enabled: Boolean)

    companion object {
        const val AUTO_TASK_TYPE = "auto_task"
        const val DAILY_TASK_TYPE = "daily_task"
        // STATUS_NONE is -1, outside the range 1 to 5 of the numbered statuses.
        const val STATUS_NONE = -1
        const val STATUS_ONE = 1
        const val STATUS_TWO = 2
        const val STATUS_THREE = 3
        const val STATUS_FOUR = 4
        const val STATUS_FIVE = 5
        // STATUS_DEFAULT has the value 3, the same as STATUS_THREE, so the two cannot be told
        // apart once stored as an Int.
        const val STATUS_DEFAULT = 3
    }
}

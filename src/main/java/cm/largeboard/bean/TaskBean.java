/*
 * A task of TaskManager.
 */
package cm.largeboard.bean;

public class TaskBean {
}

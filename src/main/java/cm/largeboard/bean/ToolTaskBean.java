/*
 * The tool task.
 */
package cm.largeboard.bean;

public class ToolTaskBean {
}

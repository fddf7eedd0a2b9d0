/*
 * The home page footer information.
 */
package cm.largeboard.bean;

public class HomeFooter {
}

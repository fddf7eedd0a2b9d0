/*
 * The reward pages' URLs.
 */
package cm.largeboard.bean;

public class UrlBean {
}

/*
 * The detail of a workout action, read from assets/detail/<name>.json by ActionPlayerImpl.
 */
package com.draratia.app.core.bean;

public class DetailBean {
}

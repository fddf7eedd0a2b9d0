/*
 * The server's reply envelope: code (1 is success) and its data.
 */
package com.model.base.bean;

public class BaseBean<T> {
    public int code;
    public T data;
}

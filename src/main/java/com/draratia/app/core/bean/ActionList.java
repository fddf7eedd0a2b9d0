/*
 * One workout action as the action lists give it: its type ("second" for actions counted in
 * seconds) and its target time, as text.
 */
package com.draratia.app.core.bean;

public class ActionList {
    private String type;
    private String time;

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }
}

/*
 * After-drink dialog state: needShow is raised when a drink flow starts from an alert.
 */
package com.water.cmlib.main.home;

public class AfterDrinkDialog {
    public static boolean needShow;
}

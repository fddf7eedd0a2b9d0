/*
 * The user's gender; ProfilePrefsImpl stores its name.
 */
package com.draratia.app.core;

public enum Gender {
    MALE,
    FEMALE
}

/*
 * The text sizes the reader can choose.
 */
package com.model.base.utils;

public enum FontLevel {
    NORMAL,
    LARGE,
    EXTRA_LARGE
}

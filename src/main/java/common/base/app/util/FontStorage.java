/*
 * Keeps the chosen font level, by name, through UtilsMMkv.
 */
package common.base.app.util;

import cm.lib.utils.UtilsMMkv;

import com.model.base.utils.FontLevel;

public class FontStorage {
    public static final String FONT_LEVEL_KEY = "font_level";

    public static void saveFontLevel(FontLevel level) {
        UtilsMMkv.putString(FONT_LEVEL_KEY, level.name());
    }
}

/*
 * Contract for today's drinking state shown after a drink: reset clears it, refresh reads it
 * again from the drink records.
 */
package water.reminder.app.core.drink;

import cm.lib.core.in.ICMMgr;

public interface DrinkSession extends ICMMgr {

    void reset();

    void refresh();
}

/*
 * Callbacks that BadgeManager invokes on its observers to deliver the badge catalog, the current
 * badge, today's earned entries and the saved badges.
 */
package app.badge;

import com.draratia.app.core.bean.BadgeBean;
import com.draratia.app.core.bean.BadgeBeanEntity;

import java.util.List;

public interface BadgeObserver {

    void onBadgesLoaded(List<BadgeBean> badges);

    void onCurrentBadge(BadgeBean badge);
    void onEntriesLoaded(List<BadgeBeanEntity> entries);
    void onSavedBadgesLoaded(List<BadgeBean> badges);
    void onBadgeUpdated(BadgeBean badge);
}

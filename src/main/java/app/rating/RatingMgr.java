package app.rating;

import cm.lib.core.in.ICMMgr;

public interface RatingMgr extends ICMMgr {
    boolean shouldShowRating();

    void markRated();

    void postponeRating();
}

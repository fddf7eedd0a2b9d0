/*
 * The Application: maps every manager interface to its implementation in AppHolder, opens the
 * ObjectBox store and starts the app state tracker, whose StartupMgr starts the rest. Each new
 * Application replaces the managers and the store of the one before.
 */
package com.draratia.app;

import android.app.Application;

import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;

import java.util.HashMap;
import java.util.Map;

import app.badge.BadgeManager;
import app.badge.BadgeService;
import app.core.scene.ActivityTracker;
import app.core.scene.AfterDrinkNavigator;
import app.core.scene.AlertNavigator;
import app.core.scene.AppStateMgr;
import app.core.scene.SceneAdMgr;
import app.core.scene.SceneAdService;
import app.core.scene.SceneIntentHandler;
import app.core.scene.SceneIntentMgr;
import app.drink.DrinkSettings;
import app.drink.DrinkSettingsImpl;
import app.health.HealthManager;
import app.health.HealthService;
import app.health.prefs.ProfilePrefs;
import app.health.prefs.ProfilePrefsImpl;
import app.level.LevelManager;
import app.level.LevelManagerImpl;
import app.main.core.font.FontLevelManager;
import app.main.core.font.FontLevelManagerImpl;
import app.main.core.page.PageTypeTracker;
import app.main.core.page.PageTypeTrackerImpl;
import app.plank.PlankController;
import app.plank.PlankPresenter;
import app.plank.PlankRepository;
import app.plank.PlankRepositoryImpl;
import app.rating.RatingMgr;
import app.rating.RatingMgrImpl;
import app.sleep.store.SleepRecordStore;
import app.sleep.store.SleepRecordStoreImpl;
import app.stats.activity.ActiveTimeManager;
import app.stats.activity.ActiveTimeManagerImpl;
import app.stats.activity.DrinkCupManager;
import app.stats.activity.DrinkCupManagerImpl;
import app.stats.activity.StepCountManager;
import app.stats.activity.StepCountManagerImpl;
import app.step.manager.StepManager;
import app.step.manager.StepManagerImpl;
import app.step.player.ActionPlayer;
import app.step.player.ActionPlayerImpl;
import app.yesterday.YesterdayDataManager;
import app.yesterday.YesterdayDataProvider;
import water.reminder.app.core.drink.DrinkSession;
import water.reminder.app.core.drink.DrinkSessionImpl;
import water.reminder.app.core.record.DrinkRecordMgr;
import water.reminder.app.core.record.DrinkRecordMgrImpl;
import water.reminder.app.core.startup.StartupMgr;
import water.reminder.app.core.startup.StartupMgrImpl;
import water.reminder.app.core.target.DailyTargetSettings;
import water.reminder.app.core.target.DailyTargetSettingsImpl;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Keys are the types callers pass to AppHolder.createInstance and values are the classes
        // it builds; the map must be complete before AppHolder.init, which copies its entries.
        Map<Class<?>, Class<?>> map = new HashMap<>();
        // A second put for the same key would overwrite the first, so each interface appears once
        // and maps to exactly one implementation.
        map.put(BadgeService.class, BadgeManager.class);
        map.put(HealthService.class, HealthManager.class);
        map.put(ProfilePrefs.class, ProfilePrefsImpl.class);
        map.put(LevelManager.class, LevelManagerImpl.class);
        map.put(StepManager.class, StepManagerImpl.class);
        map.put(StepCountManager.class, StepCountManagerImpl.class);
        map.put(ActiveTimeManager.class, ActiveTimeManagerImpl.class);
        map.put(DrinkCupManager.class, DrinkCupManagerImpl.class);
        map.put(DrinkSettings.class, DrinkSettingsImpl.class);
        map.put(DrinkRecordMgr.class, DrinkRecordMgrImpl.class);
        map.put(DailyTargetSettings.class, DailyTargetSettingsImpl.class);
        map.put(DrinkSession.class, DrinkSessionImpl.class);
        map.put(PlankRepository.class, PlankRepositoryImpl.class);
        // PlankActivity gets this presenter when it asks for PlankController and drives it through
        // attachView, finish and reset.
        map.put(PlankController.class, PlankPresenter.class);
        map.put(SleepRecordStore.class, SleepRecordStoreImpl.class);
        map.put(ActionPlayer.class, ActionPlayerImpl.class);
        map.put(RatingMgr.class, RatingMgrImpl.class);
        map.put(YesterdayDataProvider.class, YesterdayDataManager.class);
        // The last step of onCreate depends on this entry: AppHolder returns null for an unmapped
        // interface and builds an unmapped class as itself, not as ActivityTracker.
        map.put(AppStateMgr.class, ActivityTracker.class);
        map.put(AlertNavigator.class, AfterDrinkNavigator.class);
        map.put(SceneIntentMgr.class, SceneIntentHandler.class);
        map.put(SceneAdService.class, SceneAdMgr.class);
        map.put(FontLevelManager.class, FontLevelManagerImpl.class);
        map.put(PageTypeTracker.class, PageTypeTrackerImpl.class);
        map.put(StartupMgr.class, StartupMgrImpl.class);
        // Stores this Application, replaces the mapping and drops cached managers, so it has to
        // run before any createInstance call; managers such as BadgeStateStore call
        // AppHolder.getApplication in their constructors and would get null before this.
        AppHolder.init(this, map);
        // Opened after the factory is set up and before the state tracker starts, so code started
        // from the tracker can already call DatabaseHolder.getBoxStore, which may still return
        // null on a machine where ObjectBox cannot load.
        DatabaseHolder.init(this);
        // Builds the ActivityTracker mapped above and starts it with this Application and the
        // PROCESS_WATER_REMINDER value; if AppStateMgr is an ICMMgr, AppHolder caches it, so later
        // lookups get this same started tracker.
        AppHolder.getInstance().createInstance(AppStateMgr.class).init(this, AppStateMgr.PROCESS_WATER_REMINDER);
    }
}

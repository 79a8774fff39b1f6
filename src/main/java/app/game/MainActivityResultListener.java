/*
 * Runs when an activity launched from the main screen returns. Whatever the result, it reapplies
 * settings, reloads the levels, updates the tabs and calls refreshAll.
 */
package app.game;

import androidx.activity.result.ActivityResultCallback;

import m.green.fliptiles.MainActivity;

public final class MainActivityResultListener implements ActivityResultCallback {
    public final MainActivity activity;

    public MainActivityResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onActivityResult(Object result) {
        MainActivity.applySettings(activity);
        activity.reloadLevels();
        activity.updateTabs();
        MainActivity.refreshAll();
    }
}

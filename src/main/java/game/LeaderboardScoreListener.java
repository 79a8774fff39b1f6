/*
 * When a leaderboard request succeeds, starts the returned screen from context with request code
 * 9004. The cast requires context to be an Activity, and any other Context throws
 * ClassCastException.
 */
package game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

import m.green.fliptiles.MyApplication;

/**
 * Starts the leaderboard screen that the request returned.
 */
public final class LeaderboardScoreListener implements OnSuccessListener<Intent> {
    public final MyApplication app;
    public final Context context;

    public LeaderboardScoreListener(MyApplication app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public final void onSuccess(Intent intent) {
        ((Activity) context).startActivityForResult(intent, 9004);
    }
}

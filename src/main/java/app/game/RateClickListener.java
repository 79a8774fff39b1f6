package app.game;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import m.green.fliptiles.GameActivity;

/**
 * Opens this app's page in the store, the link that ShareClickListener shares.
 */
public final class RateClickListener implements View.OnClickListener {
    public final GameActivity activity;

    public RateClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=m.green.fliptiles")));
    }
}

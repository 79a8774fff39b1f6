/*
 * Runs when a player request completes, on success or failure. It writes the player's name, photo
 * URI and a photo view onto app, where other screens can read them.
 */
package game;

import android.content.Context;
import android.widget.ImageView;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import m.green.fliptiles.MyApplication;
import m.green.fliptiles.R;
import service.Player;

/**
 * Stores the current player's name and picture on app, as AccountLoadCallback does for settings.
 */
public final class PlayerInfoListener implements OnCompleteListener<Player> {
    public final MyApplication app;
    public final Context context;

    public PlayerInfoListener(MyApplication app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public final void onComplete(Task<Player> task) {
        // Defaults are set first, so a failed or empty result leaves the unknown name and a null
        // URI rather than an earlier player's values.
        app.presentName = app.getString(R.string.unknown);
        app.presentPhotoUri = null;
        if (task.isSuccessful() && task.getResult() != null) {
            Player player = task.getResult();
            app.presentName = player.getDisplayName();
            app.presentPhotoUri = player.getIconImageUri();
            // A new ImageView is created on each success. ImageManager loads the picture into it
            // in the background, so the view may still be empty when this method returns.
            app.presentPhotoView = new ImageView(context);
            ImageManager.create(context).loadImage(app.presentPhotoView, app.presentPhotoUri);
        }
    }
}

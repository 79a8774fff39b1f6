/*
 * Countdown timer that waits for the app's presentPhotoView to hold an image and then shows that
 * image as the given preference's icon.
 */
package app.game;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;

import androidx.preference.Preference;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

/**
 * On each tick, checks presentPhotoView for a drawable. Once one appears it is copied to the preference,
 * and later ticks do nothing.
 */
public class PreferenceIconPoller extends CountDownTimer {

    public final SettingsFragment fragment;
    public final Preference preference;
    /**
     * Once true, later ticks leave the icon alone even if the photo view changes.
     */
    public boolean drawableSet = false;

    public PreferenceIconPoller(SettingsFragment fragment, long millisInFuture,
                                long countDownInterval, Preference preference) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!drawableSet) {
            Drawable drawable = fragment.app.presentPhotoView.getDrawable();
            if (drawable != null) {
                // Compares references, so setIcon is skipped when the same drawable is already
                // shown.
                if (preference.getIcon() != drawable) {
                    preference.setIcon(drawable);
                }
                drawableSet = true;
            } else {
                // Reset on each empty tick until a drawable appears or the timer ends.
                preference.setIcon(R.drawable.ic_play);
            }
        }
    }

    @Override
    public void onFinish() {}
}

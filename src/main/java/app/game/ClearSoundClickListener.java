/*
 * Click handler that clears the chosen sound: it stores an empty string under "prefSoundUri" in
 * the default shared preferences and resets the preference summary to the default sound text.
 */
package app.game;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.Preference;

import m.green.fliptiles.PreferenceCancel;
import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

public final class ClearSoundClickListener implements View.OnClickListener {

	public final PreferenceCancel cancel;

	public ClearSoundClickListener(PreferenceCancel cancel) {
		this.cancel = cancel;
	}

	@Override
	public final void onClick(View v) {
		// The cast assumes the PreferenceCancel was built with a SoundPreferenceCallback; any
		// other listener type throws ClassCastException.
		SoundPreferenceCallback listener = (SoundPreferenceCallback) cancel.listener;
		SettingsFragment host = listener.host;
		Preference preference = listener.preference;
		SharedPreferences sharedPref;
		SharedPreferences.Editor sharedEdit;

		sharedPref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(host.requireContext());
		sharedEdit = sharedPref.edit();
		sharedEdit.putString("prefSoundUri", "");
		// apply writes asynchronously, so the summary can update before the value reaches storage.
		sharedEdit.apply();

		preference.setSummary(host.activity.getResources().getString(R.string.pref_sound_summary));
	}
}

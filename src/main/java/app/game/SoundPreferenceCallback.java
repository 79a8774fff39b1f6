/*
 * Carries the settings fragment and the sound preference for a PreferenceCancel;
 * ClearSoundClickListener casts to this type to read both fields.
 */
package app.game;

import androidx.preference.Preference;

import m.green.fliptiles.PreferenceCancel;
import m.green.fliptiles.SettingsFragment;

public final class SoundPreferenceCallback implements PreferenceCancel.CancelListener {

	public final Preference preference;
	public final SettingsFragment host;

	public SoundPreferenceCallback(SettingsFragment host, Preference preference) {
		this.host = host;
		this.preference = preference;
	}
}

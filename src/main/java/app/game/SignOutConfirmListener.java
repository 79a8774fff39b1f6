package app.game;

import android.content.DialogInterface;

import androidx.preference.Preference;

import m.green.fliptiles.SettingsFragment;

/**
 * Yes-button handler of the sign-out dialog. It hands the activity and a SignOutCompleteListener
 * to signInClient.signOut().addOnCompleteListener.
 */
public final class SignOutConfirmListener implements DialogInterface.OnClickListener {

	public final Preference preference;
	public final SettingsFragment host;

	public SignOutConfirmListener(SettingsFragment host, Preference preference) {
		this.host = host;
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SettingsFragment fragment = host;
		final Preference my_pref = this.preference;

		fragment.app.signInClient.signOut().addOnCompleteListener(fragment.activity, new SignOutCompleteListener(fragment, my_pref));
	}
}

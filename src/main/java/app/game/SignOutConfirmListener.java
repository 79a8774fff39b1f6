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
	public final SettingsFragment fragment;

	public SignOutConfirmListener(SettingsFragment fragment, Preference preference) {
		this.fragment = fragment;
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		fragment.app.signInClient.signOut().addOnCompleteListener(fragment.activity, new SignOutCompleteListener(fragment, preference));
	}
}

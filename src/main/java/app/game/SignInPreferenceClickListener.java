/*
 * Click handler for the account preference that asks for confirmation before changing sign-in
 * state. When signed in, it shows a sign-out dialog whose yes button runs SignOutConfirmListener;
 * otherwise it shows a sign-in dialog whose yes button runs SignInClickListener.
 */
package app.game;

import androidx.preference.Preference;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

public final class SignInPreferenceClickListener implements Preference.OnPreferenceClickListener {

	public final Preference preference;
	public final SettingsFragment fragment;

	public SignInPreferenceClickListener(SettingsFragment fragment, Preference preference) {
		this.fragment = fragment;
		this.preference = preference;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {

		if (fragment.app.signedIn()) {
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.activity);
			builder.setTitle(R.string.msg_sign_out);
			// this.preference is the one given to the constructor, not the clicked preference
			// passed to this method.
			builder.setPositiveButton(R.string.yes, new SignOutConfirmListener(fragment, this.preference));
			builder.setNegativeButton(R.string.no, DismissWarningListener.INSTANCE);
			builder.show();
		} else {
			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.activity);
			builder.setTitle(R.string.msg_sign_in);
			builder.setPositiveButton(R.string.yes, new SignInClickListener(fragment));
			builder.setNegativeButton(R.string.no, DismissConfirmListener.INSTANCE);
			builder.show();
		}

		// Returning false reports the click as not handled by this listener.
		return false;
	}
}

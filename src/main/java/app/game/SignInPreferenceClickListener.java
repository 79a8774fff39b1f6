package app.game;

import androidx.preference.Preference;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

/**
 * Preference click handler. When signed in, it asks the user to confirm signing out; otherwise it
 * asks to confirm signing in.
 */
public final class SignInPreferenceClickListener implements Preference.d_2 {

	public final Preference preference;
	public final SettingsFragment host;

	public SignInPreferenceClickListener(SettingsFragment host, Preference preference) {
		this.host = host;
		this.preference = preference;
	}

	@Override
	public final boolean a(Preference preference) {
		final SettingsFragment fragment = host;
		final Preference my_pref = this.preference;

		// Both branches build the same yes/no dialog. Only the message and the listeners differ.
		if (fragment.app.isSignedIn()) {
			androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(fragment.activity);
			builder.d(R.string.msg_sign_out);
			builder.c(R.string.yes, new SignOutConfirmListener(fragment, my_pref));
			builder.b(R.string.no, DismissWarningListener.INSTANCE);
			builder.f();
		} else {
			androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(fragment.activity);
			builder.d(R.string.msg_sign_in);
			builder.c(R.string.yes, new SignInClickListener(fragment));
			builder.b(R.string.no, DismissConfirmListener.INSTANCE);
			builder.f();
		}

		// Returns false, so the click is not reported as consumed.
		return false;
	}
}

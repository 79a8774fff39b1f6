/*
 * Opens a theme picker dialog when the theme preference is clicked. It inflates a layout with
 * three radio buttons, checks the one matching the stored "prefTheme" value, and gives each button
 * a listener that gets the fragment, the dialog and the preference. The dialog's cancel button,
 * the layout's own cancel view and a touch outside each close it.
 */
package app.game;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import androidx.preference.Preference;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

public final class ThemePickerClickListener implements Preference.OnPreferenceClickListener {

	public final Preference preference;
	public final SettingsFragment fragment;

	public ThemePickerClickListener(SettingsFragment fragment, Preference preference) {
		this.fragment = fragment;
		this.preference = preference;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.activity);
		View dialogLayout;
		LayoutInflater inflater = fragment.getLayoutInflater();
		dialogLayout = inflater.inflate(R.layout.dialog_themes, null);
		builder.setView(dialogLayout);

		RadioButton rbTheme1 = dialogLayout.findViewById(R.id.rbTheme1);
		RadioButton rbTheme2 = dialogLayout.findViewById(R.id.rbTheme2);
		RadioButton rbTheme3 = dialogLayout.findViewById(R.id.rbTheme3);
		View btCancel = dialogLayout.findViewById(R.id.btCancel);

		// Values 0, 1 and 2 check the first, second and third button; any other value leaves all
		// three unchecked. A missing value defaults to 0.
		int currentTheme = androidx.preference.PreferenceManager.getDefaultSharedPreferences(fragment.activity).getInt("prefTheme", 0);
		switch(currentTheme) {
			case 2:
				rbTheme3.setChecked(true);
				break;
			case 1:
				rbTheme2.setChecked(true);
				break;
			case 0:
				rbTheme1.setChecked(true);
		}
		builder.setTitle(R.string.pref_theme);
		builder.setNegativeButton(R.string.cancel, DismissAlertListener.INSTANCE);
		// The dialog is built before the listeners so each listener can be handed the dialog it
		// closes.
		androidx.appcompat.app.AlertDialog alertDialog = builder.create();

		rbTheme1.setOnClickListener(new ThemeOneClickListener(fragment, alertDialog, this.preference));

		rbTheme2.setOnClickListener(new ThemeTwoClickListener(fragment, alertDialog, this.preference));

		rbTheme3.setOnClickListener(new ThemeThreeClickListener(fragment, alertDialog, this.preference));

		btCancel.setOnClickListener(new DismissDialogClickListener(alertDialog));

		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();

		// Returning false leaves the click reported as not handled.
		return false;
	}
}

package app.game;

import androidx.preference.Preference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Continuation that formats the snapshot timestamp, passes it to H, and then passes true to I.
 */
public final class AccountInfoCallback implements h4.a_2 {

	public final Preference preference;

	public AccountInfoCallback(Preference preference) {
		this.preference = preference;
	}

	@Override
	public final Object a(h4.g_2 task) {
		final Preference my_pref = preference;

		n3.o_2.a_2 dataOrConflicts = (n3.o_2.a_2) task.j();

		// requireNonNull throws when the task result is null. A null a() leaves the preference
		// unchanged.
		r3.a_2 data = (r3.a_2) Objects.requireNonNull(dataOrConflicts).a();
		if (data != null) {
			long lastTimeStamp = data.c0().T();
			Date date = new Date(lastTimeStamp);
			// The timestamp is read as milliseconds since the epoch and formatted in the device
			// time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US);
			String formattedDate = formatter.format(date);
			my_pref.H(formattedDate);
			my_pref.I(true);
		}

		return null;
	}
}

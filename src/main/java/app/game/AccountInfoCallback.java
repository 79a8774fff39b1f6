package app.game;

import androidx.preference.Preference;

import app.client.SnapshotsClient;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import service.Snapshot;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Continuation that formats the snapshot timestamp, passes it to setSummary, and then passes true to setVisible.
 */
public final class AccountInfoCallback implements Continuation {

	public final Preference preference;

	public AccountInfoCallback(Preference preference) {
		this.preference = preference;
	}

	@Override
	public final Object then(Task task) {

		SnapshotsClient.DataOrConflict dataOrConflicts = (SnapshotsClient.DataOrConflict) task.getResult();

		// requireNonNull throws when the task result is null. A null snapshot leaves the preference
		// unchanged.
		Snapshot data = (Snapshot) Objects.requireNonNull(dataOrConflicts).getData();
		if (data != null) {
			long lastTimeStamp = data.getMetadata().getLastModifiedTimestamp();
			Date date = new Date(lastTimeStamp);
			// The timestamp is read as milliseconds since the epoch and formatted in the device
			// time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US);
			String formattedDate = formatter.format(date);
			preference.setSummary(formattedDate);
			preference.setVisible(true);
		}

		return null;
	}
}

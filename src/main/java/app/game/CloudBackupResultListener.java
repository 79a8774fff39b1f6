/*
 * Completion listener for a cloud backup task. On success it asks the fragment, when one was
 * given, to refresh the displayed backup date and then shows a completed toast unless
 * closeOnSuccess is set; on failure it shows the backup error toast.
 */
package app.game;

import android.content.Context;
import android.widget.Toast;

import m.green.fliptiles.R;
import m.green.fliptiles.SettingsFragment;

public final class CloudBackupResultListener implements com.google.android.gms.tasks.OnCompleteListener {

	public final Context context;
	public final boolean closeOnSuccess;
	public final SettingsFragment fragment;

	public CloudBackupResultListener(SettingsFragment fragment, boolean closeOnSuccess, Context context) {
		this.fragment = fragment;
		this.closeOnSuccess = closeOnSuccess;
		this.context = context;
	}

	@Override
	public final void onComplete(com.google.android.gms.tasks.Task task) {
		if (task.isSuccessful()) {
			// fragment may be null. The refresh is then skipped, but the toast logic still runs.
			if (fragment != null) {
				fragment.refreshCloudBackupDate();
			}
			
			// closeOnSuccess suppresses only the success toast; the date refresh has already run,
			// and a failed task still shows the error toast.
			if(closeOnSuccess) {
				return;
			}
			Toast.makeText(context
					, R.string.msg_cloud_backup_completed
					, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context
					, R.string.msg_cloud_backup_error
					, Toast.LENGTH_SHORT).show();
		}
	}
}

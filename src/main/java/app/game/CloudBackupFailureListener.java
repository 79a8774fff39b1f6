/*
 * Shows the short cloud backup error toast when the task it is attached to fails, whatever the
 * exception; it behaves the same as CloudBackupErrorListener.
 */
package app.game;

import android.content.Context;
import android.widget.Toast;

import m.green.fliptiles.R;

public final class CloudBackupFailureListener implements com.google.android.gms.tasks.OnFailureListener {
	
	public final Context context;
	
	public CloudBackupFailureListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onFailure(Exception exception) {
		Toast.makeText(context
				, R.string.msg_cloud_backup_error
				, Toast.LENGTH_SHORT).show();
	}
}

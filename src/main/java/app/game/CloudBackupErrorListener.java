/*
 * Failure listener for a cloud backup task that shows a short toast with the backup error message;
 * the exception itself is not read.
 */
package app.game;

import android.content.Context;
import android.widget.Toast;

import m.green.fliptiles.R;

public final class CloudBackupErrorListener implements com.google.android.gms.tasks.OnFailureListener {
	
	public final Context context;
	
	public CloudBackupErrorListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onFailure(Exception exception) {
		Toast.makeText(context
				, R.string.msg_cloud_backup_error
				, Toast.LENGTH_SHORT).show();
	}
}

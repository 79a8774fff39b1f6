/*
 * Failure listener that shows a short toast with the cloud restore error message when the task it
 * is attached to fails; the exception is not inspected.
 */
package app.game;

import android.content.Context;
import android.widget.Toast;

import m.green.fliptiles.R;

public final class CloudRestoreFailureListener implements com.google.android.gms.tasks.OnFailureListener {
	
	public final Context context;
	
	public CloudRestoreFailureListener(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onFailure(Exception exception) {
		Toast.makeText(context
				, R.string.msg_cloud_restore_error
				, Toast.LENGTH_SHORT).show();
	}
}

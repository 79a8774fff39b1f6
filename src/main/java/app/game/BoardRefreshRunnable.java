/*
 * Runnable that, when run, calls updateBackupDate on the settings fragment it was built with.
 */
package app.game;

import m.green.fliptiles.SettingsFragment;

public final class BoardRefreshRunnable implements Runnable {

	public final SettingsFragment host;

	public BoardRefreshRunnable(SettingsFragment host) {
		this.host = host;
	}

	@Override
	public final void run() {

		host.updateBackupDate();
	}
}

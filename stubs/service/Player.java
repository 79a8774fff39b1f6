// Stand-in for Play Games' Player (not served): the signed-in player's name and picture.
package service;

import android.net.Uri;

public final class Player {

    public final String displayName;
    public final Uri iconImageUri;

    public Player(String displayName, Uri iconImageUri) {
        this.displayName = displayName;
        this.iconImageUri = iconImageUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getIconImageUri() {
        return iconImageUri;
    }
}

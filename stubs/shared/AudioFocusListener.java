// Stand-in for a media library's audio focus listener: the controller its focus changes drive.
package shared;

public final class AudioFocusListener {

    public final FocusController controller;

    public AudioFocusListener(FocusController controller) {
        this.controller = controller;
    }
}

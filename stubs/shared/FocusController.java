// Stand-in for a media library's audio focus manager: keeps the focus state (0 none, 1 held,
// 2 lost for a while, 3 lost but may duck) and the last player command (-1 stop, 0 wait, 1 play).
package shared;

public final class FocusController {

    public int focusState;
    public int playerCommand = 1;

    public void setFocusState(int state) {
        focusState = state;
    }

    public void applyCommand(int command) {
        playerCommand = command;
    }

    public void abandonFocus() {
        focusState = 0;
    }
}

/*
 * Runnable with two roles chosen by kind: kind 0 tells an ApiConnection it was suspended with the
 * given code, and any other kind treats the target as an AudioFocusListener and the code as an
 * AudioManager focus change, turning it into state and command calls on the listener's controller.
 * Target and kind must match, or the cast throws ClassCastException.
 */
package app.task;

import android.media.AudioManager;
import android.util.Log;

import shared.AudioFocusListener;
import shared.FocusController;

public final class FocusChangeRunnable implements Runnable {

    public final int kind;

    public final Object target;
    public final int code;

    public FocusChangeRunnable(Object target, int code, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        FocusController controller;
        int state;
        switch (this.kind) {
            case 0:
                ((ApiConnection) this.target).handleSuspended(this.code);
                return;
            default:
                AudioFocusListener listener = (AudioFocusListener) this.target;
                int focusChange = this.code;
                controller = listener.controller;
                // Only the two transient losses skip this block; permanent loss, gain and unknown
                // codes are handled inside it.
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
                        if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                            // Capacity 38 covers the 27-character prefix plus the longest int
                            // text, -2147483648.
                            StringBuilder sb = new StringBuilder(38);
                            sb.append("Unknown focus change type: ");
                            sb.append(focusChange);
                            Log.w("AudioFocusManager", sb.toString());
                            return;
                        }
                        controller.setFocusState(1);
                        controller.applyCommand(1);
                        return;
                    }
                    // Permanent loss applies the command before abandoning focus and sets no focus
                    // state.
                    controller.applyCommand(-1);
                    controller.abandonFocus();
                    return;
                }
                // Transient loss applies command 0 and sets state 2, while ducking sets state 3
                // without any command.
                if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    state = 3;
                } else {
                    state = 2;
                    controller.applyCommand(0);
                }
                controller.setFocusState(state);
                return;
        }
    }
}

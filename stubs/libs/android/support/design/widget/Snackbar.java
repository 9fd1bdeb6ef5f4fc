/*
 * Stand-in for the design library's Snackbar, which Maven Central does not serve: the message
 * shows briefly at the bottom of the screen as a framework Toast.
 */
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public final class Snackbar {
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final Toast toast;

    private Snackbar(Toast toast) {
        this.toast = toast;
    }

    /**
     * A message for the window that holds view.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        // Unlike Snackbar, LENGTH_INDEFINITE here shows briefly.
        return new Snackbar(Toast.makeText(view.getContext(), text,
                duration == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}

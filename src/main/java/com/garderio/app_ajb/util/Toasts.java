/*
 * Shows a short toast whose view is a white-on-translucent-black TextView carrying the message,
 * with the icon drawn to its left.
 */
package com.garderio.app_ajb.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast of a message beside an icon (R.drawable.tips_success or tips_error).
 */
public class Toasts {

    /**
     * icon is a drawable resource id; 0 shows the text with no icon.
     */
    public static void showTips(Context context, int icon, String msg) {
        // makeText sets the short duration; setView below swaps its default look for the custom
        // TextView.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        view.setText(msg);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        view.setPadding(24, 16, 24, 16);
        view.setCompoundDrawablePadding(16);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        toast.setView(view);
        toast.show();
    }
}

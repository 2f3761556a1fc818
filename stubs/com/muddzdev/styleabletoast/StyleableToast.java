// Stand-in for the StyleableToast library, which no registry here serves: a small working
// replacement written from this app's calls. It shows an Android toast at the bottom, in the look
// (text colour, background, padding) that the given style resource sets.
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    // sorted by attribute id, as obtainStyledAttributes needs
    private static final int[] STYLE_ATTRS = {
            android.R.attr.textColor, android.R.attr.background, android.R.attr.padding};

    private final Toast mToast;

    private StyleableToast(Toast toast) {
        mToast = toast;
    }

    public static StyleableToast makeText(Context context, String text, int length, int style) {
        Toast toast = Toast.makeText(context, text, length);
        TextView view = new TextView(context);
        view.setText(text);
        TypedArray a = context.obtainStyledAttributes(style, STYLE_ATTRS);
        view.setTextColor(a.getColor(0, Color.WHITE));
        view.setBackground(a.getDrawable(1));
        int padding = a.getDimensionPixelSize(2, 0);
        view.setPadding(padding, padding, padding, padding);
        a.recycle();
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, padding * 4);
        return new StyleableToast(toast);
    }

    public void show() {
        mToast.show();
    }
}

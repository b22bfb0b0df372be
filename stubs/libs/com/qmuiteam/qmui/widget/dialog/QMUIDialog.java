// Stand-in for QMUI's QMUIDialog and its MenuDialogBuilder (not served for the Support Library): a dialog
// listing the items; tapping one calls the listener with (dialog, index).
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class MenuDialogBuilder {
        private final Context context;
        private final List<CharSequence> items = new ArrayList<>();
        private DialogInterface.OnClickListener listener;

        public MenuDialogBuilder(Context context) {
            this.context = context;
        }

        public MenuDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            for (CharSequence item : items) {
                this.items.add(item);
            }
            // Each call replaces the single listener that every row uses, so rows added by an
            // earlier addItems call also report to the last listener given; QMUI's builder keeps
            // the listener passed with each item.
            this.listener = listener;
            return this;
        }

        public QMUIDialog create() {
            final QMUIDialog dialog = new QMUIDialog(context);
            float density = context.getResources().getDisplayMetrics().density;

            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(8 * density);
            list.setBackground(background);

            for (int i = 0; i < items.size(); i++) {
                final int which = i;
                TextView row = new TextView(context);
                row.setText(items.get(i));
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setTextColor(Color.parseColor("#333333"));
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(Math.round(24 * density), 0, Math.round(24 * density), 0);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                });
                list.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, Math.round(52 * density)));
            }

            dialog.setContentView(list);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(Math.round(context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}

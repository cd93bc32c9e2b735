/*
 * Builds the dialog in code as a white vertical panel. The panel holds a centred title, a grey
 * message and a row of two equal-width buttons, with negative on the left and positive on the
 * right. The Builder setters only store text and listeners. create() then assembles the views and
 * wires each button either to its listener or, when it has none, to dismissing the dialog.
 */
package com.example.identify.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 两行提示（标题和说明）加左右两个按钮的对话框，可取消
 */
public class DialogDoubleLineOneBtnIsCanCancel extends Dialog {

    public DialogDoubleLineOneBtnIsCanCancel(Context context) {
        super(context);
    }

    /**
     * Setters may be called in any order before create(); any text left unset shows as empty,
     * because setText(null) displays nothing.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * OnClickListener resolves to DialogInterface.OnClickListener, which is inherited through
         * Dialog, so listeners receive the dialog and a BUTTON_* constant.
         */
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title, String message) {
            this.title = title;
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public DialogDoubleLineOneBtnIsCanCancel create() {
            // Each call builds a new dialog and new views, so one Builder can produce several
            // independent dialogs.
            final DialogDoubleLineOneBtnIsCanCancel dialog = new DialogDoubleLineOneBtnIsCanCancel(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            // Padding is given in raw pixels, while setTextSize(17) is in sp.
            root.setPadding(40, 40, 40, 20);
            root.setBackgroundColor(Color.WHITE);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(17);
            titleView.setGravity(Gravity.CENTER);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setPadding(0, 24, 0, 24);
            LinearLayout buttons = new LinearLayout(context);
            // LayoutParams(0, -2, 1) means zero width, WRAP_CONTENT height and weight 1, so the
            // two buttons split the row's width equally.
            buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, -2, 1));
            buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, -2, 1));
            root.addView(titleView);
            root.addView(messageView);
            root.addView(buttons);
            dialog.setContentView(root);
            // Cancelable means the back key closes the dialog without calling either listener.
            dialog.setCancelable(true);
            return dialog;
        }

        /**
         * which is passed back so that a single listener can serve both buttons. A listener must
         * dismiss the dialog itself, since dismissal happens only when no listener is set.
         */
        private Button button(final DialogInterface dialog, String text, final OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}

/*
 * Builds its whole layout in code and reports the user's choice through two listeners set after
 * construction. Agree stores acceptance in SharedInfoService before calling back, while decline
 * and close only call back. None of the click handlers dismisses the dialog.
 */
package com.welvalia.spfan.simaohuawei.protocol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a title, the given content view, and three controls: agree (android.R.id.button1),
 * decline (android.R.id.button2) and close (android.R.id.closeButton).
 */
public class ProtocolDialog extends Dialog {
    public interface ProtocalDialogCallback {
        void okCallback(boolean openInfo);

        void cancelCallback();
    }

    private ProtocalDialogCallback callback;
    private ICloseDlgListener closeListener;

    public ProtocolDialog(Context context, String title, View content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Twelve density-independent pixels converted to pixels; at a density of 2.0 the padding
        // is 24 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        // Zero width with weight 1 makes the title take the row's free space, pushing the close
        // button to the right end.
        header.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button close = addButton(header, android.R.id.closeButton, "X");

        LinearLayout buttons = new LinearLayout(context);
        Button decline = addButton(buttons, android.R.id.button2, "Decline");
        // Added after decline, so agree sits on the right.
        Button agree = addButton(buttons, android.R.id.button1, "Agree");

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        root.addView(header);
        if (content != null) {
            // Zero height with weight 1 lets the content fill the space between header and
            // buttons. A null content leaves only the header and the buttons.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        root.addView(buttons);
        setContentView(root);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is stored before the callback, even when no callback is set.
                // okCallback is always given false here.
                SharedInfoService.getInstance(getContext()).setIsAgreeProtocol(true);
                if (callback != null) {
                    callback.okCallback(false);
                }
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancelCallback();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onCloseDlg();
                }
            }
        });
    }

    private Button addButton(LinearLayout parent, int id, String text) {
        Button button = new Button(getContext());
        // The fixed framework ids let code outside the dialog find the controls, as ExampleGame
        // does when it clicks button1.
        button.setId(id);
        button.setText(text);
        parent.addView(button);
        return button;
    }

    public void setCallback(ProtocalDialogCallback callback) {
        this.callback = callback;
    }

    public void setICloseDlgListener(ICloseDlgListener listener) {
        this.closeListener = listener;
    }
}

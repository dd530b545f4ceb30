/*
 * Small dialog that shows an icon and a message, both replaceable after creation through
 * setMessage and setIcon.
 */
package com.calverex.smart.camera.panelimpl.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.camera.panelimpl.R;

public class TalkingDialog extends Dialog {

    private final ImageView ivTalkingIcon;
    private final TextView  tvTalkingMessage;

    public TalkingDialog(Context context) {
        super(context,R.style.progressDialog);
        setContentView(R.layout.camera_talking_layout);
        // Neither the back key nor an outside touch closes it, so it stays open until code
        // dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ivTalkingIcon = findViewById(R.id.iv_talking_icon);
        tvTalkingMessage = findViewById(R.id.tv_talking_message);

        Window window = getWindow();
        if (window != null) {
            // Sizes the window to its content.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // No dimmed background behind the dialog
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * The null checks turn both setters into no-ops when the layout lacks the view. setIcon
     * expects a drawable resource id.
     */
    public void setMessage(CharSequence message) {
        if (tvTalkingMessage != null) tvTalkingMessage.setText(message);
    }

    public void setIcon(int icon) {
        if (ivTalkingIcon != null) ivTalkingIcon.setImageResource(icon);
    }
}

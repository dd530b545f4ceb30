/*
 * Shows a Dialog whose content is a vertical LinearLayout, with the title part's view above the
 * footer part's view. Either part may be absent. The Builder collects the two parts and the
 * cancelable flag, and build fixes them in a FamilyDialog. Each successful show creates a new
 * Dialog, and dismiss closes the latest one.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A dialog made of a title part and a footer part. Built with {@link Builder}; shown on an
 * Activity that is not finishing.
 */
public class FamilyDialog {

    private final DialogPartManager title;
    private final DialogPartManager footer;
    private final boolean cancelable;
    /**
     * Null until a show succeeds; each later successful show replaces it.
     */
    private Dialog dialog;

    private FamilyDialog(Builder builder) {
        this.title = builder.title;
        this.footer = builder.footer;
        this.cancelable = builder.cancelable;
    }

    public Dialog show(Activity activity) {
        // Returns null without showing when the Activity is missing or finishing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            // The part gets the dialog, so its own views can dismiss it, and the LinearLayout it
            // will join.
            content.addView(title.createView(dialog, content));
        }
        if (footer != null) {
            content.addView(footer.createView(dialog, content));
        }
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(cancelable);
        // One flag controls both the back key and touches outside the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Does nothing before a successful show.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static final class Builder {

        private DialogPartManager title;
        private DialogPartManager footer;
        /**
         * Dialogs are cancelable unless CancelBuild(false) is called.
         */
        private boolean cancelable = true;

        /**
         * Private, so builders come only from create().
         */
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder TitleBuild(DialogPartManager title) {
            this.title = title;
            return this;
        }

        public Builder FooterBuild(DialogPartManager footer) {
            this.footer = footer;
            return this;
        }

        public Builder CancelBuild(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public FamilyDialog build() {
            return new FamilyDialog(this);
        }
    }
}

/*
 * Keeps at most one non-cancelable progress dialog for the whole app in a static field: show
 * dismisses any current dialog before opening a new one, and hide dismisses the dialog and forgets
 * it.
 */
package com.zalvetro.dialog;

import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

/** The progress indicator shown while a request runs. */
public class DialogProgress {
    private static Dialog dialog;

    public static void show(FragmentActivity activity) {
        hide(activity);
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hide(FragmentActivity activity) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

/*
 * Two UI helpers: one hides the soft keyboard from whichever view has focus, and the other shows a
 * message in a dialog fragment with a single OK button, passing the text through its arguments.
 */
package com.zalvetro.utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class ProjectUtils {

    public static void hideKeyBoard(FragmentActivity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to close the keyboard from, so nothing
        // happens.
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows the message in a dialog; the label names the request it came from. */
    public static void showError(FragmentManager fm, String label, String message) {
        ErrorDialog dialog = new ErrorDialog();
        Bundle args = new Bundle();
        // The message goes into the arguments, not a field, because a recreated fragment gets its
        // arguments back after a configuration change.
        args.putString("message", message);
        dialog.setArguments(args);
        // The label becomes the fragment's tag in the fragment manager.
        dialog.show(fm, label);
    }

    public static class ErrorDialog extends DialogFragment {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Passing null as the OK listener means the button only dismisses the dialog.
            return new AlertDialog.Builder(requireContext()).setMessage(requireArguments().getString("message"))
                    .setPositiveButton("OK", null).create();
        }
    }
}

/*
 * Builds modal AlertDialogs from a layout that must contain a TextView with the id dialog_message.
 * Both public builders share one private inflate-and-set routine and return the dialog without
 * showing it.
 */
package com.draviren.auto.komaki.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draviren.auto.komaki.R;

public class Utility {

    public static AlertDialog getProgressDialog(Context context, ViewGroup viewGroup, String message) {
        return getDialog(context, viewGroup, R.layout.progress_dialog, message);
    }

    /**
     * Shows the message above an OK button, the CardView button_ok, to which callers attach their
     * own action after show().
     */
    public static AlertDialog getCustomDialog(Context context, ViewGroup viewGroup, String message) {
        return getDialog(context, viewGroup, R.layout.custom_dialog, message);
    }

    /**
     * viewGroup only supplies layout params, because attachToRoot is false. A layout without
     * dialog_message makes findViewById return null, and setText then throws.
     */
    private static AlertDialog getDialog(Context context, ViewGroup viewGroup, int layout, String message) {
        View view = LayoutInflater.from(context).inflate(layout, viewGroup, false);
        TextView messageView = view.findViewById(R.id.dialog_message);
        messageView.setText(message);
        // Because the dialog cannot be cancelled, the back key and taps outside it do not close
        // it; the caller must dismiss it, for example from button_ok.
        return new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
    }
}

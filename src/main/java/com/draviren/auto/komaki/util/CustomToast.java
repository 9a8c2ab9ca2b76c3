package com.draviren.auto.komaki.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draviren.auto.komaki.R;

/**
 * Every show call reuses the single view inflated here, rewriting its text and icon before a new
 * Toast is built around it.
 */
public class CustomToast {
    private ImageView toastIcon;
    private TextView messageView;
    private Context context;
    private View layoutView;


    public CustomToast(Context context) {
        this.context = context;
        //Inflating the custom_meaasge layout, which is our custom layout
        //Here giving null, because we don't have any view group
        layoutView = LayoutInflater.from(context).inflate(R.layout.custom_meaasge, null);
        // Both lookups depend on the layout having views with ids text and icon; without them
        // these fields are null and every show call fails.
        messageView = layoutView.findViewById(R.id.text);
        toastIcon = layoutView.findViewById(R.id.icon);
    }

    private void showActualToast() {
        // A new Toast is made per call, while the view it shows stays the same one.
        Toast toast = new Toast(context);
        // Centred vertically with no x or y offset.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layoutView);
        toast.show();
    }

    public void showError(String message) {
        //now you can set the text of one of the elements
        messageView.setText(message);

        //now set the image to imageview
        toastIcon.setImageResource(R.drawable.ic_warning_black_24dp);

        //finally show the toast
        showActualToast();
    }

    public void showSuccess(String message) {
        //now you can set the text of one of the elements
        messageView.setText(message);

        //now set the image to imageview
        toastIcon.setImageResource(R.drawable.ic_check_circle_black_24dp);

        //finally show the toast
        showActualToast();
    }

    public void showInfo(String message) {
        //now you can set the text of one of the elements
        messageView.setText(message);

        //now set the image to imageview
        toastIcon.setImageResource(R.drawable.ic_info_black_24dp);

        //finally show the toast
        showActualToast();
    }
}

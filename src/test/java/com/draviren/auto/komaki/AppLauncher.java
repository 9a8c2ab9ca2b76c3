/*
 * Asks the package manager for the launch intent and starts that activity through
 * AppTestBase.start, against the test API server. It then walks the view tree and prints every
 * visible text, or the hint when a view has no text. When the email property is given, it types
 * the credentials, submits, and either prints the toast or starts and prints the screen that
 * sign-in asked for.
 */
package com.draviren.auto.komaki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Launches the manifest's launcher activity against the
 * API server stand-in and prints what its screen shows; with -Demail and -Dpassword it signs in
 * and prints the screen that opens.
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws ClassNotFoundException {
        // The launcher activity comes from the manifest, not from a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        print(activity);
        // Sign-in runs only when email is set; a missing password is typed as empty.
        if (System.getProperty("email") != null) {
            type(activity, R.id.email, System.getProperty("email"));
            type(activity, R.id.password, System.getProperty("password", ""));
            activity.findViewById(R.id.buttonSubmit).performClick();
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // No started activity means the sign-in was refused, and the screen's toast gives the
            // reason.
            if (next == null) {
                System.out.println("Sign in refused: " + toastText());
                return;
            }
            print(start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    /**
     * An invisible view is skipped along with its whole subtree, so hidden screens print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint in brackets; with no hint either, this becomes
            // "[null]", which the next check drops.
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]";
            if (!text.equals("[null]")) {
                System.out.println("  " + text);
            }
        }
        // The loop descends into children only when the view is a ViewGroup, so the recursion
        // prints texts in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}

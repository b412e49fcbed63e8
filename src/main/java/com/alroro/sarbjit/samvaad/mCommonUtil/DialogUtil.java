package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * The app's messages to the user: an alert with an OK button, or a toast.
 */
public class DialogUtil {

    /**
     * An alert with the message, the title when one is given, and an OK button that closes it.
     * Nothing is shown for a null context or an activity that is finishing (a late network answer
     * after the screen was left).
     */
    public static void showDialogOK(String title, String msg, Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The same alert on an activity. Its callers show both results and errors on screens that stay
     * open (among them MainActivity's tabs), so OK only closes the alert; the activity is kept.
     */
    public static void showDialog(String title, String msg, Activity activity) {
        showDialogOK(title, msg, activity);
    }

    /**
     * A toast with the message, long when longDuration is true, short otherwise. Nothing is shown
     * for a null context.
     */
    public static void showToast(String msg, Context context, boolean longDuration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

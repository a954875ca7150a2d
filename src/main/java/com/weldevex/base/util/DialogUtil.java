/*
 * Helpers that build dialogs and toasts: getNormalDialog assembles a CustomDialog from optional
 * parts, getRoundProgressBar builds a spinner dialog from layout resources, setRoundProgressBar
 * reuses or creates one, and two methods show long or short toasts. Callers show the returned
 * dialogs themselves.
 */
package com.weldevex.base.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weldevex.inspections.R;

public class DialogUtil {
    /**
     * 获取简单的对话框
     *
     * @param context
     * @param title
     * @param message
     * @param contentView
     * @param pButtonName
     * @param pButtonListener
     * @param nButtonName
     * @param nButtonListener
     * @param outSide         不为null时对话框不可取消
     * @return
     */
    public static Dialog getNormalDialog(Context context, String title, String message, View contentView, String pButtonName, DialogInterface.OnClickListener pButtonListener, String nButtonName, DialogInterface.OnClickListener nButtonListener, Boolean outSide) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // Each null argument leaves that part unset on the builder.
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // A message takes precedence over contentView; the view is used only when message is null.
        if (message == null && contentView != null) {
            builder.setContentView(contentView);
        }
        // The positive button needs both a name and a listener; if either is null it is left out.
        if (pButtonName != null && pButtonListener != null) {
            builder.setPositiveButton(pButtonName, pButtonListener);
        }
        // The negative button needs only a name; with a null listener it is still added.
        if (nButtonName != null && nButtonListener == null) {
            builder.setNegativeButton(nButtonName, null);
        } else if (nButtonName != null && nButtonListener != null) {
            builder.setNegativeButton(nButtonName, nButtonListener);
        }
        // Any non-null value, true or false, makes the dialog non-cancelable.
        if (outSide != null) {
            builder.setCancelable(false);
        }
        return builder.create();
    }

    public static Dialog getRoundProgressBar(Context context, String message) {
        Dialog roundBar = new Dialog(context,
                R.style.dialog);
        roundBar.setContentView(R.layout.roundbar);
        // A null or empty message keeps the text defined in the layout.
        if (message != null && !message.equals("")) {
            TextView messageTV = (TextView) roundBar
                    .findViewById(R.id.loading_tv);
            messageTV.setText(message);
        }

        return roundBar;
    }

    public static Dialog setRoundProgressBar(Context context, Dialog roundBar, String message) {

        // With an existing dialog only its text is updated; passing null builds a new one, so
        // callers should keep the returned dialog.
        if (roundBar == null) {
            roundBar = getRoundProgressBar(context, message);
        } else {
            if (message != null && !message.equals("")) {
                TextView messageTV = (TextView) roundBar
                        .findViewById(R.id.loading_tv);
                messageTV.setText(message);
            }
        }


        return roundBar;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handler base that reacts to two shared message codes: PROGRESS_DISMISS closes the progress
 * dialog given at construction, and INTERNET_ERROR closes it and then shows a network-error dialog
 * with one OK button. Subclasses extend handleMessage with their own codes and reuse
 * progressDialogDismiss.
 */
package com.weldevex.base.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.weldevex.base.util.BaseConstant;
import com.weldevex.base.util.DialogUtil;

public class BaseHandler extends Handler{
    /**
     * Codes 11 and 12 differ from the 1 to 4 used by BaseLoginHandler, so both switches can see
     * the same message without overlap.
     */
    public static final int PROGRESS_DISMISS = 11;//关闭进度条
    public static final int INTERNET_ERROR = 12;//网络异常
    protected Context context;
    protected Dialog progressBar;

    /**
     * progressBar must not be null, because every dismiss path calls isShowing on it.
     */
    public BaseHandler(Context context,Dialog progressBar){
        this.context = context;
        this.progressBar = progressBar;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case PROGRESS_DISMISS:
                progressDialogDismiss();
                break;
            case INTERNET_ERROR:
                internetError();
                break;
        }
    }
    /**
     * 关闭进度条窗口
     */
    protected void progressDialogDismiss() {
        System.out.println("执行progressDialogDismiss");
        System.out.println("progressBarIsShowing:"+progressBar.isShowing());
        // Dismissing only when showing makes a repeated dismiss message harmless.
        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * 网络异常
     */
    protected void internetError() {
        progressDialogDismiss();
        // No title, the message from BaseConstant, and a null outSide, so the dialog stays
        // cancelable.
        Dialog tipDialog = DialogUtil.getNormalDialog(context, null, BaseConstant.WEB_ERROR, null,
                BaseConstant.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null, null, null);
        tipDialog.show();
    }
}

/*
 * Login-screen handler: after the base class handles the progress and network codes, codes 1 to 4
 * each close the progress dialog and show a long toast. Server-side and client-side failures
 * produce the same two texts, wrong credentials or empty credentials.
 */
package com.weldevex.base.handler;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.weldevex.base.util.DialogUtil;

public class BaseLoginHandler extends BaseHandler {
    public BaseLoginHandler(Context context,Dialog progressBar) {
        super(context, progressBar);
    }
    /**
     * LOGINERROR and LOGINERRORINTEXT show the same text, as do LOGINNULL and LOGINNULLINTEXT;
     * only where the failure was detected differs.
     */
    public static final int LOGINERROR = 1;// 登录失败
    public static final int LOGINNULL = 2;// 登录内容为空
    public static final int LOGINERRORINTEXT = 3;// 服务器返回用户名密码错误
    public static final int LOGINNULLINTEXT = 4;// 服务器返回用户名和密码为空


    @Override
    public void handleMessage(Message msg) {
        // The base switch runs first; because its codes differ from these, each message triggers
        // at most one branch across both classes.
        super.handleMessage(msg);
        switch (msg.what) {
            case LOGINERROR:
                loginError();
                break;
            case LOGINNULL:
                loginNull();
                break;
            case LOGINERRORINTEXT:
                loginErrorInText();
                break;
            case LOGINNULLINTEXT:
                loginNullInText();
                break;
        }
    }

    /**
     * 登陆失败
     */
    private void loginError() {
        // Each failure handler closes the progress dialog first, so the busy indicator ends
        // whichever failure arrives.
        progressDialogDismiss();
        DialogUtil.showToast(context, "用户名或密码错误，请检查用户名或密码");
    }
    /**
     * 登陆为空
     */
    private void loginNull() {
        progressDialogDismiss();
        DialogUtil.showToast(context, "用户名和密码不能为空");
    }
    /**
     * 服务器返回用户名密码错误
     */
    private void loginErrorInText() {
        progressDialogDismiss();
        DialogUtil.showToast(context, "用户名或密码错误，请检查用户名或密码");
    }
    /**
     * 服务器返回用户名和密码为空
     */
    private void loginNullInText() {
        progressDialogDismiss();
        DialogUtil.showToast(context, "用户名和密码不能为空");
    }
}

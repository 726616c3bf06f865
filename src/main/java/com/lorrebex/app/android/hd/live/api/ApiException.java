/*
 * Turns a failed API result code and message into an exception, and its constructor also reacts
 * for the user: it picks a fallback text by code, shows a toast, and may send the user to login.
 * For example, (-11, "") shows "请重新登录" and opens login. (-1, "非法访问") shows the message, clears the
 * stored and cached token, then opens login.
 */
package com.lorrebex.app.android.hd.live.api;

import com.lorrebex.app.android.hd.live.constant.SpKeyConstants;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.Utils;

/**
 * API异常类
 */
public class ApiException extends RuntimeException {
    private int mErrorCode;
    private String mMessage;
    private static final int USER_NOT_EXIST = 100;//该用户不存在
    private static final int USELESS_TOKEN = -11;//token失效
    private String mErroType;

    public ApiException(final int resultCode, final String msg) {
        mErrorCode = resultCode;
        mMessage = msg;
        // The return value is ignored; the call only sets mErroType, which the toast below uses
        // when msg is null or empty.
        getApiExceptionMessage(resultCode);
        if (mMessage == null || mMessage.isEmpty()) {
            Utils.showToast(mErroType);
        } else {
            if (!mMessage.equals("未找到班主任或课程顾问")) {
                Utils.showToast(mMessage);
            }
        }
        if (mErrorCode == USELESS_TOKEN) {
            Utils.goToLogin();
        }
        if (mErrorCode == -1 && "非法访问".equals(mMessage)) {
            // Both the preference and Api's cached copy are cleared, because getToken refills an
            // empty cache from the preference.
            clearToken();
            Utils.goToLogin();
        }
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    public String getErroType() {
        return mErroType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    private String getApiExceptionMessage(int code) {
        switch (code) {
            case USER_NOT_EXIST:
                mErroType = "该用户不存在";
                break;
            case USELESS_TOKEN:
                mErroType = "请重新登录";
                break;
            default:
                mErroType = "未知错误";
                break;
        }
        return mErroType;
    }


    /**
     * 清除token
     */
    private void clearToken() {
        SPUtils.setString(SpKeyConstants.getTokenSpKey(), "");
        Api.setToken("");
    }
}

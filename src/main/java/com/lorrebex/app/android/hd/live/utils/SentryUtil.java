/*
 * Sends messages to Sentry and adds user tags to the stored Sentry client. captureMessage reads
 * the single stored UserInfo row through DBFlow on every call and, when that row has an account,
 * puts the account before the message. The setUserInfo overloads and setUserName fetch the stored
 * client, add tags and store it back, so the tags build up on that client for later events.
 */
package com.lorrebex.app.android.hd.live.utils;

import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.raizlabs.android.dbflow.sql.language.Select;

import io.sentry.Sentry;
import io.sentry.SentryClient;

public class SentryUtil {

    private SentryUtil() {

    }

    /**
     * 发送错误日志到 sentry
     */
    public static void captureMessage(String message) {
        // The query runs on the calling thread for every message; with no row or no account, the
        // message is sent unchanged.
        UserInfo sqlUserInfo = new Select()
                .from(UserInfo.class)
                .querySingle();

        if (sqlUserInfo == null || sqlUserInfo.account == null) {
            Sentry.capture(message);
        } else {
            String account = sqlUserInfo.account;
            // Example: account abc and message x give "user_account: abc//---//message: x".
            Sentry.capture("user_account: " + account + "//---//message: " + message);
        }
    }

    /**
     * 将用户信息添加到 sentry
     */
    public static void setUserInfo(String phone, int id) {
        SentryClient sentryClient = Sentry.getStoredClient();
        sentryClient.addTag("teacher_id", String.valueOf(id));
        // String.valueOf turns a null phone into the text "null" instead of failing.
        sentryClient.addTag("phone", String.valueOf(phone));
        Sentry.setStoredClient(sentryClient);
    }

    /**
     * The overloads are told apart by argument order: (phone, int, name) writes teacher tags,
     * while (phone, name, int) further down writes student tags.
     */
    public static void setUserInfo(String phone, int id, String name) {
        SentryClient sentryClient = Sentry.getStoredClient();
        sentryClient.addTag("teacher_id", String.valueOf(id));
        sentryClient.addTag("phone", String.valueOf(phone));
        sentryClient.addTag("teacher_name", String.valueOf(name));
        Sentry.setStoredClient(sentryClient);
    }

    public static void setUserInfo(String phone, String name) {
        SentryClient sentryClient = Sentry.getStoredClient();
        sentryClient.addTag("phone", String.valueOf(phone));
        sentryClient.addTag("teacher_name", String.valueOf(name));
        Sentry.setStoredClient(sentryClient);
    }

    public static void setUserName(String name) {
        SentryClient sentryClient = Sentry.getStoredClient();
        sentryClient.addTag("teacher_name", String.valueOf(name));
        Sentry.setStoredClient(sentryClient);
    }

    public static void setUserInfo(String phone, String name, int id) {
        SentryClient sentryClient = Sentry.getStoredClient();
        sentryClient.addTag("student_id", String.valueOf(id));
        sentryClient.addTag("student_name", String.valueOf(name));
        sentryClient.addTag("student_phone", String.valueOf(phone));
        Sentry.setStoredClient(sentryClient);
    }
}

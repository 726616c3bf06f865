/*
 * Splash screen that decides where the app starts. onCreate resets the UPDATE_IS preference to
 * false and then schedules a check one second later. If no UserInfo row is stored, this is the
 * first launch, so it inserts an empty row and opens the guide. Otherwise it opens login when the
 * stored token is empty, or the main screen when a token exists.
 */
package com.lorrebex.app.android.hd.live.activity.loading;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.guide.GuideActivity;
import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;
import com.lorrebex.app.android.hd.live.activity.main.MainActivity;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.SentryUtil;
import com.meituan.android.walle.WalleChannelReader;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.stat.StatService;

public class LoadingActivity extends BaseActivty {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPUtils.setBoolean("UPDATE_IS",false);
        goToLogin();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_loading;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    private void goToLogin(){
        // The second argument is the channel returned when the package carries no channel info;
        // the result is only sent to Sentry as a message.
        String channel = WalleChannelReader.getChannel(this, "lorrebex");
        SentryUtil.captureMessage("currentChannel: "+channel);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
                // The empty row saved here is the one LoginActivity later loads with querySingle
                // and fills in after a successful login, so it must exist before any login.
                if (userInfo == null){
                    UserInfo userInfo1 = new UserInfo();
                    userInfo1.save();
                    goToActivity(GuideActivity.class);
                    finish();
                }else {
                    if (Api.getToken().isEmpty()){
                        clearAndGoToActivity(LoginActivity.class);
                    }else {
                        clearAndGoToActivity(MainActivity.class);
                    }
                }
            }
        },1000);
    }
}

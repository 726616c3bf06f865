/*
 * Shows the first-run guide: a ViewPager of three GuideFragment pages, indexed 0 to 2, with a dot
 * indicator, plus a skip link that opens the login screen. onCreate first removes a fixed-name
 * file from the external storage root. initView looks up the pager and indicator and enlarges the
 * dots on tablets. bindEvent hands both views to WelcomePageBuilder, so initView must have run
 * before it.
 */
package com.lorrebex.app.android.hd.live.activity.guide;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.UpdateBean;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.fragment.guide.GuideFragment;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.WelcomePageBuilder;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.widget.ViewPagerIndicator;

import java.io.File;

import rx.Subscriber;

public class GuideActivity extends BaseActivty implements View.OnClickListener{

    private ViewPager mVp;
    private ViewPagerIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delete result is ignored; if the file is missing or cannot be removed, the screen
        // continues normally.
        String path = Environment.getExternalStorageDirectory()+"/1.0.6fudaojun.apk";
        File file = new File(path);
        if (file.exists()){
            file.delete();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_guide_pad;
    }

    @Override
    public void initView() {
        mVp =  findViewById(R.id.vp_guide_activity);
        mIndicator = findViewById(R.id.indicator_guide_activity);
        if (Utils.isPad(this)){
            // On tablets the dots get a 6dp radius and a spacing of one diameter plus 20dp; at a
            // density of 2 that is a radius of 12px and a spacing of 24+40 = 64px.
            int radiu = (int) LibCalcUtil.dp2px(this, 6);
            mIndicator.setRadius(radiu);
            mIndicator.setSpacing((int) (radiu*2+LibCalcUtil.dp2px(this,20)));
        }

    }

    @Override
    public void bindEvent() {
        // build() is called only after all three pages have been added to the builder.
        WelcomePageBuilder builder = new WelcomePageBuilder(this, mVp, mIndicator);
        builder.addPage(GuideFragment.getInstance(0));
            builder.addPage(GuideFragment.getInstance(1));
            builder.addPage(GuideFragment.getInstance(2));
        builder.build();
        findViewById(R.id.tv_skip_guide_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping goes straight to LoginActivity through the base helper, without a
                // transition animation.
                clearAndGoToActivityNoAnimation(LoginActivity.class);
            }
        });
    }

    private void getUpadateInfo(){
        addReqeust(HttpUtil.getInstance().request(Api.getDefault().getUpdateInfo("com.lorrebex.app.android.hd.live"), new Subscriber<UpdateBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UpdateBean data) {
                if (data != null){
                    compareVersion(data.getVerson_name(),data);
                }
            }
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }
}

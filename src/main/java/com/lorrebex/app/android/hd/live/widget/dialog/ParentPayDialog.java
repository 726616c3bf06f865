/*
 * Shows a payment dialog with two tabs, WeChat Pay and Alipay, each displaying a QR code for the
 * bill in mSn, with the fee mFee. initView builds both pages and calls pay(WXPAY). The server
 * reply is encoded by createQRCode on a worker thread, and once the WeChat code is on screen that
 * UI callback calls pay(ALIPAY), so the two requests run one after the other. setData must be
 * called before the view is built. Fee, bill number and description are kept across recreation
 * through the saved-instance Bundle.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.PayBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.eventbus.CloseCourseMallDialogEvent;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ParentPayDialog extends BaseDialogFragment {
    private Context mContext;
    private View mLayout;
    private SlidingTabLayout mStl;
    private ViewPager mVp;

    /**
     * Pay method codes double as page indexes: initView adds the WeChat page first and the Alipay
     * page second, matching the order of mTitles.
     */
    public static final int WXPAY = 0;
    public static final int ALIPAY = 1;
    private String[] mTitles = new String[]{
            "微信支付"
            , "支付宝支付"
    };
    /**
     * -1 marks a fee never set by setData; initView displays whatever value this holds.
     */
    private double mFee = -1.;
    private String mSn;
    private TextView mTvFeeWeiXin;
    private TextView mTvFeeAli;
    private ImageView mIgQRCodeWeiXin;
    private ImageView mIgQRCodeAliPay;
    private RelativeLayout mRlLoadingAliPay;
    private RelativeLayout mRlLoadingWeiXin;

    private String mDescribe;

    /**
     * Must run before the dialog's view is created, because initView prints mFee and pay sends
     * mSn; with a null or empty mSn no QR code is ever requested.
     */
    public void setData(Double fee, String sn, String describe){
        mFee = fee;
        mSn = sn;
        mDescribe = describe;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("PARENT_PAY_FEE", mFee);
        outState.putString("PARENT_PAY_SN", mSn);
        outState.putString("PARENT_PAY_DESC", mDescribe);
    }

    @Nullable
            @Override
            public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each value is restored only if its key is present, so a value from setData stays when
        // the Bundle lacks that key.
        if (savedInstanceState != null && savedInstanceState.containsKey("PARENT_PAY_FEE")){
            mFee = savedInstanceState.getDouble("PARENT_PAY_FEE");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("PARENT_PAY_SN")){
            mSn = savedInstanceState.getString("PARENT_PAY_SN");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("PARENT_PAY_DESC")){
            mDescribe = savedInstanceState.getString("PARENT_PAY_DESC");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int LayoutId() {
        return R.layout.dialog_parent_pay;
    }

    @Override
    public void initView(View mView, Context mContext) {
        // Order matters: initTitle and initView look up views in mLayout, and bindEvent needs the
        // pager and adapter that initView sets up.
        this.mContext = mContext;
        this.mLayout = mView;

        initTitle();

        initView();

        bindEvent();
    }

    private void bindEvent() {
        // The tab layout takes its tab count and titles from the pager's adapter, so it is linked
        // only after initView has set that adapter.
        mStl.setViewPager(mVp);
    }

    private void initView() {
        // Both pages are inflated once and kept in a list; the adapter hands out these same View
        // objects rather than building new ones.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View weixin = inflater.inflate(R.layout.dialog_parent_weixin_pay, null);
        View ali = inflater.inflate(R.layout.dialog_parent_alipay, null);
        List<View> mVpViews = new ArrayList<>();
        mVpViews.add(weixin);
        mVpViews.add(ali);
        mIgQRCodeWeiXin = ((ImageView)weixin.findViewById(R.id.iv_weixin));
        mRlLoadingWeiXin = ((RelativeLayout)weixin.findViewById(R.id.rl_loading));
        mTvFeeWeiXin = ((TextView)weixin.findViewById(R.id.tv_fee));
        mTvFeeWeiXin.setText("￥ " + Utils.showDecimalValue(mFee));

        mRlLoadingAliPay = ((RelativeLayout)ali.findViewById(R.id.rl_loading));
        mIgQRCodeAliPay = ((ImageView)ali.findViewById(R.id.iv_ali));
        mTvFeeAli = ((TextView)ali.findViewById(R.id.tv_fee));
        mTvFeeAli.setText("￥ " + Utils.showDecimalValue(mFee));

        mStl = ((SlidingTabLayout) mLayout.findViewById(R.id.parent_pay_stl));
        mVp = ((ViewPager) mLayout.findViewById(R.id.parent_pay_vp));
        mVp.setAdapter(new ViewPagerAdapter(mVpViews));
        // A limit equal to the page count (2) keeps both pages attached rather than letting the
        // pager destroy the off-screen one.
        mVp.setOffscreenPageLimit(mTitles.length);

        // Only the WeChat request starts here; the Alipay request follows from createQRCode after
        // the WeChat code is displayed.
        pay(WXPAY);
    }

    /**
     * 描述：初始化TitleBar
     *
     */
    private void initTitle() {
        // 取消按钮
        RoundTextView mRtvDialogCancel = (RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancel);
        mRtvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also tells other listeners through EventBus to close the course mall
                // dialog, whereas the back bar below only dismisses this dialog.
                EventBus.getDefault().post(new CloseCourseMallDialogEvent());
                closeDialog();
            }
        });

        RelativeLayout mBack = ((RelativeLayout) mLayout.findViewById(R.id.fragment_back_top_bar));
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((TextView) mLayout.findViewById(R.id.title_tv)).setText("课程商城");
    }

    /**
     * 描述：关闭Dialog
     *
     */
    private void closeDialog() {
        this.dismiss();
    }

    @Override
    public void initEvent() {

    }

    public class ViewPagerAdapter extends PagerAdapter{
        List<View> mViewList;
        public ViewPagerAdapter(List<View> viewList) {
            mViewList = viewList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from mTitles and the count from its length, so mViewList must hold at
            // least as many views as there are titles.
            return mTitles[position];
        }
        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException thrown by the base finishUpdate is caught and discarded here.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {

            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are fixed views, so destroying one only detaches it from the container;
            // instantiateItem later re-adds the same object, which isViewFromObject matches by
            // identity.
            View mView = mViewList.get(position);
            container.removeView(mView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View mView = mViewList.get(position);
            container.addView(mView);
            return mView;
        }
    }

    /**
     * Runs on a worker thread started from pay's onNext; it builds the bitmap here and touches
     * views only inside View.post runnables. An empty url returns without showing anything.
     */
    private void createQRCode(int payMethod, String url, int width, int height) {
        if (url.isEmpty()) {
            return;
        }

        try {
            Bitmap logo = null;
            if (payMethod == ALIPAY) {
                // The logo is requested at a quarter of the code's width and height; for example,
                // a 400x400 code asks for a 100x100 logo.
                logo = Utils.getBitmap(mContext, width / 4, height / 4, R.mipmap.pay_icon_alipay_qr);
            } else {
                logo = Utils.getBitmap(mContext,width / 4, height / 4, R.mipmap.pay_icon_wechat_qr);
            }

            //获取原图片的宽高
            int width_logo = 0;
            int height_logo = 0;
            //logo大小为二维码整体大小的1/4
            int x = width / 2;
            int y = height / 2;
            // With the logo's real size, x and y centre it: for a 400x400 code with a 100x100
            // logo, x=y=(400-100)/2=150, covering columns and rows 150 to 249. If no logo comes
            // back, width_logo and height_logo stay 0, so the logo test in the loop is never true
            // and a plain code is drawn.
            if (logo != null) {
                width_logo = logo.getWidth();
                height_logo = logo.getHeight();
                x = (width - width_logo) / 2;
                y = (height - height_logo) / 2;
            }
            //二维码参数
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();

            //设置字符集编码类型
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            //设置二维码的错误修正级别，可以使二维码在部分折叠、污渍等遮挡的情况下，读出二维码上所包含的文本信息
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            //空白边距
            hst.put(EncodeHintType.MARGIN, 0);
            //生成二维码
            BitMatrix encode = new QRCodeWriter().encode(
                    url,
                    BarcodeFormat.QR_CODE,
                    width,
                    height,
                    hst);

            //二维码像素数组
            int[] pixels = new int[width * height];
            // Pixels are filled row by row into a row-major array at index i*width+j; at width
            // 400, column 5 of row 2 is index 805. Set modules become opaque black and the rest
            // opaque white.
            for (int i = 0; i < height; i++){
                for (int j = 0; j < width; j++){

                    //设置logo图片
                    if (j >= x && j < x + width_logo && i >= y && i < y + height_logo) {
                        // Inside the logo box the logo's own pixel is used, shifted by (x, y) into
                        // logo coordinates. Only a pixel whose bits are all zero falls back to the
                        // code's black or white, so partly transparent logo pixels are copied as
                        // they are.
                        int color = logo.getPixel(j - x, i - y);
                        //如果是透明色，使用二维码的颜色
                        if (color == 0x00000000) {
                            if (encode.get(j, i)) {
                                color = 0xff000000;
                            } else {
                                color = 0xffffffff;
                            }
                        }
                        //设置像素
                        pixels[i * width + j] = color;
                    } else {
                        //生成不含logo的黑白二维码
                        if (encode.get(j, i)) {
                            pixels[i * width + j] = 0xff000000;
                        } else {
                            //if false
                            pixels[i * width + j] = 0xffffffff;
                        }
                    }
                }

            }

            // A payMethod other than ALIPAY or WXPAY produces no bitmap.
            if (payMethod == ALIPAY){
                final Bitmap mBitmapAli = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                //生成代表二维码的Bitmap
                mBitmapAli.setPixels(pixels,0,width,0,0,width,height);
                mIgQRCodeAliPay.post(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoadingAliPay.setVisibility(View.GONE);
                        mIgQRCodeAliPay.setImageBitmap(mBitmapAli);
                    }
                });
            } else if (payMethod == WXPAY){
                final Bitmap mBitmapWeiXin = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                //生成代表二维码的Bitmap
                mBitmapWeiXin.setPixels(pixels,0,width,0,0,width,height);
                mIgQRCodeWeiXin.post(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoadingWeiXin.setVisibility(View.GONE);
                        mIgQRCodeWeiXin.setImageBitmap(mBitmapWeiXin);
                        // Chains the Alipay request only after the WeChat code has been shown; the
                        // Alipay branch above starts nothing further, so the sequence ends there.
                        pay(ALIPAY);
                    }
                });
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void pay(final int payMethod) {
        String payPs = "";
        // Every payMethod other than ALIPAY takes the WeChat endpoint path.
        if (payMethod == ALIPAY) {
            payPs = "/bill/pay/alipay/wap";
        } else {
            payPs = "/bill/pay/wepay/wap";
        }

        // mContext must be a BaseActivty: the request is registered with it through addReqeust,
        // and onError uses it to show a connection error toast.
        if (mSn != null && !mSn.isEmpty()) {
            ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(
                    Api.getDefault().pay(payPs, mSn, "android", false),
                    new Subscriber<PayBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ((BaseActivty) mContext).showToast("连接错误，请稍后再试");
                        }

                        @Override
                        public void onNext(final PayBean payBean) {
                            // Encoding and per-pixel work run off the main thread, once the image
                            // view has its size. createQRCode therefore hands every view update
                            // back through View.post.
                            mIgQRCodeWeiXin.post(new Runnable() {
                            @Override
                            public void run() {
                            new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty third field skips encoding and leaves that page
                                // without a code; for the WeChat reply this also means the Alipay
                                // request is never made. Both payment methods size their code from
                                // the WeChat image view.
                                if (payBean.getThird() != null && !payBean.getThird().isEmpty()){
                                 createQRCode(payMethod, payBean.getThird(),  mIgQRCodeWeiXin.getWidth(), mIgQRCodeWeiXin.getHeight());
                                }
                            }
                            }).start();
                            }
                            });
                        }
                    }
            ));
        }
    }
}

/*
 * Base activity that locks the screen to portrait and tints the status bar in onCreate, then runs
 * the subclass hooks initView and bindEvent each time content is set. Network calls go through
 * commonRequest, which runs a ServerApi observable on an IO thread, unwraps the CommenBean
 * envelope on the main thread and adds the subscription to a shared CompositeSubscription.
 * resetAccound and onDestroy unsubscribe that composite, and onResume or getCompositeSubscription
 * replaces it once closed. It also offers toast, navigation, top-bar, runtime-permission and
 * confirm-dialog helpers, plus a press-back-twice exit on the task root.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.CommenBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.MyRequest;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.ServerApi;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.SimpleCallBack;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.NetUtils;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Root view inflated by setContentView(int); it is not set when a View is passed directly, and
     * onDestroy clears it.
     */
    protected View mContentView;
    /**
     * Holds every subscription made by commonRequest; once unsubscribed, a composite cancels
     * anything added to it at once, so it is replaced rather than reused.
     */
    protected CompositeSubscription mCompositeSubscription;
    protected ServerApi mServerApi;
    /**
     * One reused toast, so a new message replaces the one on screen instead of queuing behind it.
     */
    private Toast mToast;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long mExitTime;
    /**
     * Request code of the latest checkMyPermission call; only results carrying this code reach the
     * listener.
     */
    private int mRequestCode;
    private PermissionListener mPermissionListener;

    /**
     * Creates up front what the getters would otherwise create on first use; repeated calls keep
     * existing instances.
     */
    public void initRequest() {
        if (mServerApi == null) {
            mServerApi = MyRequest.getServerApi();
        }
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
    }

    protected ServerApi getServerApi() {
        if (mServerApi == null) {
            mServerApi = MyRequest.getServerApi();
        }
        return mServerApi;
    }

    /**
     * Replaces the composite both when it is absent and when resetAccound or onDestroy has already
     * unsubscribed it.
     */
    protected CompositeSubscription getCompositeSubscription() {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }

        if (mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    public abstract void initView();

    public abstract void bindEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕方向
        setScreenOrientation();
        // A subclass that returns false from initStatusbar keeps the default bar; otherwise the
        // bar gets colorPrimaryDark with dark icons, and content fits below it.
        if (initStatusbar()) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.colorPrimaryDark)
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the composite if resetAccound closed it, so later commonRequest calls are
        // tracked again.
        if (mCompositeSubscription != null && mCompositeSubscription.isUnsubscribed()) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
    }

    /**
     * Runs before the status bar setup; a subclass returns false from setOrientationToPortrait to
     * keep whatever orientation the manifest gives.
     */
    protected void setScreenOrientation() {
        if (setOrientationToPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected boolean setOrientationToPortrait() {
        return true;
    }

    protected boolean initStatusbar() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating without a parent lets the root be kept in mContentView before the View
        // overload runs the hooks.
        View root = LayoutInflater.from(this).inflate(layoutResID, null);
        this.mContentView = root;
        setContentView(root);
    }

    @Override
    public void setContentView(View view) {
        // initView runs after the content is attached, so findViewById can resolve views, and
        // bindEvent runs after it, so listeners go on the views it found; both run on every
        // setContentView call.
        super.setContentView(view);
        //初始化View
        initView();
        //绑定点击事件
        bindEvent();
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped, which also silences server errors that carry no
        // text.
        if (msg == null || msg.isEmpty()) {
            return;
        }
        LibUtils.myLog(msg);
        if (null == mToast) {
            // Uses the application context, so the toast is not tied to this activity's lifetime.
            mToast = Toast.makeText(LorrebexHDApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * Unlike showToast, this creates a fresh toast each time and does not filter out null or empty
     * text.
     */
    public void showLongToast(String msg) {
        LibUtils.myLog(msg);
        Toast.makeText(LorrebexHDApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 跳转到Activity
     *
     * @param clazz 需要跳转到的Activity
     */
    public void goToActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * 跳转到Activity
     *
     * @param clazz  需要跳转到的Activity
     * @param bundle 传递参数
     */
    public void goToActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // Copies the bundle's entries in as top-level extras, whereas the three-argument overload
        // nests the whole bundle under one key.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The target reads the nested bundle back with getBundleExtra(bundleKey).
     */
    public void goToActivity(Class clazz, Bundle bundle, String bundleKey) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra(bundleKey, bundle);
        startActivity(intent);
    }

    /**
     * 清空栈跳转到Activity
     *
     * @param clazz 需要跳转到的Activity
     */
    public void clearAndGoToActivity(Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The flags in effect after this call are NEW_TASK with CLEAR_TASK, which finish every
        // activity in the current task before the target starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 清空栈跳转到Activity
     *
     * @param clazz 需要跳转到的Activity
     */
    public void clearAndGoToActivityNoAnimation(Class clazz) {
        clearAndGoToActivity(clazz);
        // Called after startActivity so the empty animation replaces the default transition for
        // both the entering and the leaving screen.
        overridePendingTransition(R.anim.empty, R.anim.empty);
    }


    /**
     * The default listener only finishes this activity.
     */
    protected void initTopbarWithBackBtn(String topBarTitle) {
        initTopbarWithBackBtn(topBarTitle, new DefaultBackListener());
    }

    /**
     * The layout must contain text_top_bar and back_top_bar; if either is missing, findViewById
     * returns null and this throws NullPointerException. The back view is made visible whatever
     * its state in the layout.
     */
    protected void initTopbarWithBackBtn(String topBarTitle, View.OnClickListener listener) {
        TextView tvTopBar = (TextView) findViewById(R.id.text_top_bar);
        tvTopBar.setText(topBarTitle);

        View back = findViewById(R.id.back_top_bar);
        back.setOnClickListener(listener);
        back.setVisibility(View.VISIBLE);
    }

    class DefaultBackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Callback for checkMyPermission; neither method fires when the permission array is null or
     * empty.
     */
    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Stores the listener and code before asking, overwriting any earlier pending check, so only
     * the latest check gets its result. On Android M and newer a request is made only if some
     * permission is missing; otherwise, and on older versions, onPermissionGranted runs at once.
     * Example: CAMERA granted and RECORD_AUDIO not granted means both are passed to
     * requestPermissions.
     */
    public void checkMyPermission(String[] permissions, int mRequestCode,
                                  PermissionListener PermissionListener) {

        if (permissions == null || permissions.length == 0)
            return;

        mPermissionListener = PermissionListener;
        this.mRequestCode = mRequestCode;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkEachSelfPermission(permissions)) {

                requestPermissions(permissions, mRequestCode);
            } else {

                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionGranted();
                }
            }
        } else {
            if (mPermissionListener != null) {
                mPermissionListener.onPermissionGranted();
            }
        }
    }

    /**
     * Returns true as soon as one permission is not granted, meaning a request is needed; an array
     * that is all granted returns false.
     */
    private boolean checkEachSelfPermission(String[] permissions) {

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty results array counts as denied.
     */
    private boolean checkEachPermissionsGranted(int[] grantResults) {

        if (grantResults.length == 0) {
            return false;
        }
        // One denied entry makes the whole request denied; for example, [GRANTED, DENIED] gives
        // false.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results with other request codes are ignored here after the superclass has seen them.
        if (requestCode == mRequestCode) {
            if (checkEachPermissionsGranted(grantResults)) {
                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionGranted();
                }
            } else {
                if (mPermissionListener != null) {
                    mPermissionListener.onPermissionDenied();
                }
            }
        }
    }

    /**
     * Subscribes on the IO scheduler and observes on the main thread, so callbacks may touch
     * views. A retcode of 1 passes getData() to onNext. Any other retcode shows the server message
     * and calls onError, and -11 also runs resetAccound. Transport errors call onError first, then
     * show a network hint or, for HTTP 401, run resetAccound.
     */
    public <T> Subscription commonRequest(Observable<CommenBean<T>> observable,
                                          final SimpleCallBack<T> onNext) {
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommenBean<T>>() {
                    @Override
                    public void onCompleted() {
                        onNext.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        onNext.onError();
                        LibUtils.myLog(e.toString());
                        // Any error raised while NetUtils reports no connection also gets the
                        // network hint, whatever its type.
                        if (e instanceof ConnectException || e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException
                                || !NetUtils.isNetworkConnected(LorrebexHDApplication.getInstance())) {
                            showToast("请检查网络连接");
                        } else if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                            resetAccound();
                        }
                    }

                    @Override
                    public void onNext(CommenBean<T> t) {
                        if (t.getRetcode() == 1) {
                            onNext.onNext(t.getData());
                        } else {
                            LibUtils.myLog("msg " + t.getMsg() + "retcode " + t.getRetcode());
                            showToast(t.getMsg());
                            if (t.getRetcode() == -1) {
                                onNext.onError();
                            } else if (t.getRetcode() == -11) {
                                onNext.onError();
                                resetAccound();
                            } else {
                                onNext.onError();
                            }
                        }
                    }
                });

        // getCompositeSubscription replaces a closed composite first, so a request made after
        // resetAccound is still tracked and cancelled in onDestroy.
        getCompositeSubscription().add(subscription);

        return subscription;
    }

    /**
     * Calls quit on the single stored UserInfo row, if there is one, and cancels every tracked
     * request, including the one whose callback led here. The composite stays closed until
     * onResume or getCompositeSubscription replaces it.
     */
    private void resetAccound() {

        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            userInfo.quit();
        }

        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }

    }

    /**
     * Returns the dialog without showing it, so the caller must call show(); a null listener
     * leaves that button only dismissing the dialog.
     */
    protected AlertDialog getDialog(String msg, DialogInterface.OnClickListener positiveListener,
                                    DialogInterface.OnClickListener negativeListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);

        builder.setPositiveButton("确定", positiveListener)
                .setNegativeButton("取消", negativeListener);

        return builder.create();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle;
        // Example: a back press at 10,000 ms on the root activity shows the hint and stores
        // 10,000. A second press at 11,500 ms is only 1,500 ms later, so it falls through to the
        // default handling; a press at 12,500 ms would show the hint again. Activities that are
        // not the task root always get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()
                && System.currentTimeMillis() - mExitTime > 2000) {
            showToast("再按一次退出应用");
            mExitTime = System.currentTimeMillis();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests so their callbacks do not reach a destroyed activity, then
        // releases this activity's ImmersionBar state.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
        ImmersionBar.with(this).destroy();
        mContentView = null;
    }
}

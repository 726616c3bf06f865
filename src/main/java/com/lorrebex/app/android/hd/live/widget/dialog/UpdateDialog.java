/*
 * Shows an app update prompt built from an UpdateBean: release notes, version name, close and
 * later buttons, and a download button whose label tracks download progress. The bean must come in
 * through setData before the view is built, or be restored from saved state in onCreateView,
 * because initView reads it at once through show. Inside initView the layout is stored first, then
 * init creates the downloader and its callbacks, then show fills the views and wires the clicks. A
 * forced update (enforce equal to 1) makes every dismissal path refuse: the close and later
 * buttons only toast, and back press and outside taps are disabled.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.UpdateBean;
import com.lorrebex.app.android.hd.live.utils.DownLoadUtils;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.utils.LibNetUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateDialog extends BaseDialogFragment {

    private TextView mTv;

    private View mLayout;
    private MyClickListener mMyClickListener;
    public Context mContext;
    /**
     * Lets the download callbacks reach this dialog only while it is still strongly held
     * elsewhere; each callback does nothing if the reference is unset or cleared.
     */
    private WeakReference<UpdateDialog> mWeakReference;
    private DownLoadUtils mDownLoadUtils;
    /**
     * Full external storage path of the APK that downLoad writes to; set by show.
     */
    private String mLatestPath;
    private String mDownload_url;
    private TextView mBtn;
    private TextView mVersion;
    /**
     * Stays false unless show sees enforce equal to 1, and nothing in this class sets it back to
     * false.
     */
    private boolean mForce;
    private UpdateBean mUpdateBean;

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // The bean is stored as a Parcelable so a recreated dialog can rebuild its views without
        // setData being called again.
        outState.putParcelable("UPDATE_BEAN",mUpdateBean);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Restores the bean saved in onSaveInstanceState; show dereferences mUpdateBean, so a
        // recreated dialog needs it back before initView runs, or show throws on null.
        if (savedInstanceState != null && savedInstanceState.containsKey("UPDATE_BEAN")) {
            mUpdateBean = savedInstanceState.getParcelable("UPDATE_BEAN");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setData(UpdateBean data) {
        mUpdateBean = data;
    }

    @Override
    public int LayoutId() {
        return R.layout.update_dialog;
    }

    @Override
    public void initView(View mLayout, Context mContext) {
        // mLayout must be set before show, since show finds every view through it; init must run
        // before downLoad can be used.
        this.mContext = mContext;
        this.mLayout = mLayout;
        init(mContext);
        show(mUpdateBean);
    }

    public void setEvent(MyClickListener myClickListener){
        this.mMyClickListener = myClickListener;
    }
    public interface MyClickListener{
         void click();
    }

    @Override
    public void initEvent() {

    }

    private void init(Context mContext) {
        this.mContext = mContext;
        mDownLoadUtils = new DownLoadUtils(mContext, new DownLoadUtils.AsyncListener() {

            @Override
            public void onProgressUpdate(int progress) {// 下载进行时

                if (mWeakReference != null) {
                    UpdateDialog updateDialog = mWeakReference.get();
                    if (updateDialog != null) {
                        // The label reads "downloaded N%", so progress 37 gives 已下载37%.
                        updateDialog.mBtn.setText("已下载" + progress + "%");
                    }
                }
            }

            @Override
            public void onPostExecute(String result) {// 下载结束
                if (mWeakReference != null) {
                    UpdateDialog updateDialog = mWeakReference.get();
                    if (updateDialog != null) {
                        // The button shows whatever result text the downloader reports and becomes
                        // clickable again.
                        updateDialog.mBtn.setText(result);
                        updateDialog.mBtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void onCancelled() {
                if (mWeakReference != null) {
                    UpdateDialog updateDialog = mWeakReference.get();
                    if (updateDialog != null) {
                        updateDialog.mBtn.setEnabled(true);
                        updateDialog.mBtn.setText("重新下载");
                        // After a cancelled download the button offers a retry, and a network hint
                        // is toasted only when no connection is found.
                        boolean networkAvailable = LibNetUtils.isNetworkConnected(UpdateDialog.this.mContext);
                        if(!networkAvailable){
                            Toast.makeText(UpdateDialog.this.mContext,"请检查网络连接",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        });

        mWeakReference = new WeakReference<>(this);


    }

    public void show(UpdateBean date) {
        if (date.getEnforce() == 1) {
            mForce = true;
        }
        // 更新内容
        mTv = (TextView) mLayout.findViewById(R.id.tv_content);
        String content = date.getContent();
        // Null or empty content leaves the layout's default text in place; the version name below
        // follows the same rule.
        if (content != null && !content.isEmpty()) {
            mTv.setText(content);
        }
        // 最新版路径
        String apkName = new File("version_" + date.getVerson_name() + "_lorrebex.apk").getName();
        mLatestPath = new File(Environment.getExternalStorageDirectory(), apkName).getPath();

        mDownload_url = date.getDownload_url();
        mBtn = (TextView) mLayout.findViewById(R.id.bt_download);
        mVersion = (TextView) mLayout.findViewById(R.id.tv_version);
        String verson_name = date.getVerson_name();
        if (verson_name != null && !verson_name.isEmpty()) {
            mVersion.setText(verson_name);
        }

        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In forced mode both cancel views only show a toast asking the user to upgrade;
                // otherwise they dismiss.
                if (mForce) {
                    Toast.makeText(LorrebexHDApplication.getInstance(), "为了获得更好的体验，请升级版本",
                            Toast.LENGTH_LONG).show();
                } else {
                    dismiss();
                }
            }
        };
        // 取消按钮
        mLayout.findViewById(R.id.iv_close).setOnClickListener(cancelListener);
        mLayout.findViewById(R.id.tv_later).setOnClickListener(cancelListener);
        // 立即更新按钮
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 6.0 and above the click is handed to the listener set through
                // setEvent and nothing is downloaded here; with no listener the click does
                // nothing. Older versions start the download directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (mMyClickListener!=null){
                        mMyClickListener.click();
                    }
                } else {
                    downLoad();
                }
            }
        });
        // Back press and touches outside follow the same rule as the cancel buttons.
        setCancelable(!mForce);
    }

    // 下载最新版
    public void downLoad() {
        // Needs init to have created mDownLoadUtils and show to have set the URL and target path.
        mDownLoadUtils.download(mDownload_url, mLatestPath);
    }

}

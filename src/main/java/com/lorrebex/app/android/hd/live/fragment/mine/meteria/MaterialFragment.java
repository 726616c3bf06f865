/*
 * Shows the user's profile rows (user name, nickname, grade, phone, head image), loaded through
 * the presenter, and lets the user replace the head image from the camera or the gallery. A
 * permission check comes first. The gallery result then arrives in onActivityResult, while the
 * camera photo arrives as a TakePhotoResultEvent on the event bus. Both paths upload the file to
 * Aliyun storage and pass the returned object key to the presenter, and on success the profile is
 * reloaded and ModifyInfoSuc is posted. Phone and password changes are requested by posting a
 * FragmentEvent. Event-bus registration happens in initView and is undone in onDestroyView.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.meteria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.bean.response.UserCenterResponse;
import com.lorrebex.app.android.hd.live.constant.Constants;
import com.lorrebex.app.android.hd.live.eventbus.FragmentEvent;
import com.lorrebex.app.android.hd.live.eventbus.ModifyInfoSuc;
import com.lorrebex.app.android.hd.live.eventbus.TakePhotoResultEvent;
import com.lorrebex.app.android.hd.live.fragment.mine.modifyphone.ModifyPhoneFragment;
import com.lorrebex.app.android.hd.live.fragment.mine.modifypwd.ModifyPwdFragment;
import com.lorrebex.app.android.hd.live.utils.AliyunUploadUtils;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.FdjMineTextView;
import com.lorrebex.fudaojunlib.imagePicker.ImagePicker;
import com.lorrebex.fudaojunlib.utils.LibBitmapUtil;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.lorrebex.fudaojunlib.widget.popwindow.BasePopupWindow;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialFragment extends BaseMvpFragment<MaterialPresenter> implements MaterialConstruct.View {

    public static String mFragmentName = MaterialFragment.class.getSimpleName();
    @BindView(R.id.fragment_back_top_bar)
    RelativeLayout mFragmentBackTopBar;
    @BindView(R.id.fmtv_mine_modify_user)
    FdjMineTextView mFmtvMineModifyUser;
    @BindView(R.id.fmtv_mine_modify_user_name)
    FdjMineTextView mFmtvMineModifyUserName;
    @BindView(R.id.fmtv_mine_modify_user_grade)
    FdjMineTextView mFmtvMineModifyUserGrade;
    @BindView(R.id.ftv_mine_modify_phone_number)
    FdjMineTextView mFmtvMineModifyUserPhone;
    @BindView(R.id.modify_user_head)
    SimpleDraweeView mFmtvMineModifyUserHead;
    @BindView(R.id.fmtv_mine_modify_user_head)
    PercentRelativeLayout mRl;
    @BindView(R.id.outView)
    PercentLinearLayout mOutView;

    //PopWindow
    private BasePopupWindow mModifyHeadPop;

    private final int REQUEST_PICK_PHOTO_PERMISSIONS = 1; //相册权限请求
    private final int REQUEST_TAKE_PHOTO_PERMISSIONS = 2; //拍照权限请求

    /**
     * Shared across getInstance calls; onDestroy clears it only when it still points at the
     * instance being destroyed, so an older instance's teardown cannot drop a newer one.
     */
    private static MaterialFragment fragment;
    /**
     * Filled lazily by getImagePicker.
     */
    private ImagePicker mImagePicker;

    /**
     * Returns the single static instance, creating it on first use and after it is destroyed; every
     * call replaces its arguments with a fresh bundle holding TRANSMIT.
     */
    public static MaterialFragment getInstance(String mytransmit) {
        if (fragment == null) {
            fragment = new MaterialFragment();
        }

        Bundle args = new Bundle();
        args.putString("TRANSMIT", mytransmit);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View initOutView() {
        return mOutView;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_mine_material;
    }

    @Override
    public void initView() {
        // In landscape the bar with the back button is hidden; in portrait it is shown.
        if (isOrientationLandScape()) {
            mFragmentBackTopBar.setVisibility(View.GONE);
        } else {
            mFragmentBackTopBar.setVisibility(View.VISIBLE);
        }

        // The register call here is paired with unregister in onDestroyView, so each view creation
        // registers once; EventBus throws if the same subscriber is registered twice.
        mPresenter.getUserCenter();
        EventBus.getDefault().register(this);
    }

    /**
     * Each of the three placeholder retry buttons (empty, error, no network) runs the base
     * handling and then repeats the same profile request.
     */
    @Override
    protected void onClickEmptyViewBtn() {
        super.onClickEmptyViewBtn();
        mPresenter.getUserCenter();
    }

    @Override
    protected void onClickErrorViewBtn() {
        super.onClickErrorViewBtn();
        mPresenter.getUserCenter();
    }

    @Override
    protected void onClickNoNetViewBtn() {
        super.onClickNoNetViewBtn();
        mPresenter.getUserCenter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // HIDE_BACK_BTN is always saved as true, whatever the orientation.
        super.onSaveInstanceState(outState);
        outState.putBoolean("HIDE_BACK_BTN", true);
    }

    @Override
    public void initTitleBar() {
        initTapbarWithBackBtn("编辑资料");
    }

    @OnClick({R.id.ftv_mine_modify_phone_number, R.id.fmtv_mine_modify_pwd, R.id.fmtv_mine_modify_user_head,
            R.id.fmtv_mine_modify_user_name, R.id.fmtv_mine_modify_user_grade, R.id.fmtv_mine_modify_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fmtv_mine_modify_user_head: //编辑头像
                // A new popup is built and shown only when none exists or the previous one has
                // closed, so repeated taps do not stack popups.
                if (mModifyHeadPop == null || !mModifyHeadPop.isShowing()) {
                    // The builder hands the popup's inflated view to getChildView, where the
                    // camera and gallery rows get their listeners.
                    mModifyHeadPop = new BasePopupWindow.Builder(mContext)
                            .setLayoutResId(R.layout.pop_modify_head)
                            .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setOnClickPopWindowListener(new BasePopupWindow.OnClickPopWindowListener() {
                                @Override
                                public void getChildView(View view, int layoutResId) {
                                    TextView mCamera = view.findViewById(R.id.fmtv_mine_camera);
                                    TextView mPhoto = view.findViewById(R.id.fmtv_mine_photo);

                                    mCamera.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Each option checks its permission first; the camera
                                            // or gallery opens only from the granted callback.
                                            checkPermissionTakePhoto();
                                        }
                                    });

                                    mPhoto.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            checkPermissionPickPhoto();
                                        }
                                    });
                                }
                            })
                            .build();

                    // The clicked view is the head row itself, and View.findViewById returns the
                    // view when its own id matches. The x offset is half the row width minus
                    // 150dp. For example, an 800px row at density 2 gives 400 - 300 = 100px, and
                    // the y offset is 10px.
                    mModifyHeadPop.showAsDropDown(view.findViewById(R.id.fmtv_mine_modify_user_head), 
                            (int) (view.findViewById(R.id.fmtv_mine_modify_user_head).getWidth() / 2 - ViewUtils.dp2Px(mContext, 150.0F)), 10);
                }
                break;
            case R.id.ftv_mine_modify_phone_number: //修改手机号
                // Asks over the event bus for the fragment with this name to be added; nothing is
                // opened directly here.
                EventBus.getDefault().post(new FragmentEvent("ADD_FRAGMENT", ModifyPhoneFragment.mFragmentName));
                break;
            case R.id.fmtv_mine_modify_pwd: //修改密码
                EventBus.getDefault().post(new FragmentEvent("ADD_FRAGMENT", ModifyPwdFragment.mFragmentName));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is dismissed so it is not left showing over a destroyed view.
        EventBus.getDefault().unregister(this);
        if (mModifyHeadPop != null && mModifyHeadPop.isShowing()) {
            mModifyHeadPop.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick that carries data is handled; cancellations and other
        // request codes fall through, and camera photos reach this fragment through
        // onMessageEvent.
        if (requestCode == Constants.MaterialFragment.PICK_PHOTO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            // The content Uri is turned into a file path because the upload takes a path.
            final String profileImgPath = Utils.getPathFromUri(mContext, selectedImageUri); //头像地址
            // The popup may not exist here if the screen was recreated while the picker was open.
            if (mModifyHeadPop != null) {
                mModifyHeadPop.dismiss();
            }
            upLoadImg(profileImgPath);
        }
    }

    private void upLoadImg(String profileImgPath) {
        // The file is stored under "headimage" with the value 1200 passed through as given. Only
        // on success is the returned object key, not the local path, sent to the presenter. A
        // failure is only logged, so the user sees no message and the server record is unchanged.
        AliyunUploadUtils.uploadToAliyun("headimage", profileImgPath, 1200, new AliyunUploadUtils.OnUploadToAliyunListener() {
            @Override
            public void onFailed(String errorMsg) {
                Log.i("TAG", "Failed" + errorMsg);
            }

            @Override
            public void onSuccess(String objectKey) {
                Log.i("TAG", "onSuccess");
                saveHeadImage(objectKey);
            }
        });
    }

    /**
     * Receives the storage object key from the upload, despite the parameter name.
     */
    private void saveHeadImage(String imgPath) {
        Log.i("TAG", "" + imgPath);
        mPresenter.uploadImgInform(imgPath);
    }

    /**
     * Runs on the main thread, so the upload start and the popup dismissal happen on the UI
     * thread. The key is matched with contains, so any key that is a substring of
     * TAKE_PHOTO_RESULT passes, the exact key included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TakePhotoResultEvent event) {
        if ("TAKE_PHOTO_RESULT".contains(event.getKey())) {
            String data = event.getData();
            if (data != null) {
                // The photo path is uploaded, then copied into the device gallery, then the popup
                // is closed.
                upLoadImg(data);
                LibBitmapUtil.insertImageToGallery(getContext(), data, null, null);
                if (mModifyHeadPop != null) {
                    mModifyHeadPop.dismiss();
                }
            }
        }
    }


    /**
     * 检查权限，拍照
     */
    private void checkPermissionTakePhoto() {
        // Camera access uses request code 2; denial shows the permission-denied toast and opens
        // nothing.
        mActivity.checkMyPermission(new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO_PERMISSIONS, new BaseActivty.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                takePhoto();
            }

            @Override
            public void onPermissionDenied() {
                showToast(getResources().getString(R.string.text_permission_denied));
            }
        });
    }

    /**
     * 检查权限 跳转相册
     */
    private void checkPermissionPickPhoto() {
        // The gallery path asks for WRITE_EXTERNAL_STORAGE with request code 1; denial behaves as
        // in the camera check.
        mActivity.checkMyPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PICK_PHOTO_PERMISSIONS, new BaseActivty.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                pickPhoto();
            }

            @Override
            public void onPermissionDenied() {
                showToast(getResources().getString(R.string.text_permission_denied));
            }
        });
    }

    /**
     * 跳转到相册选择头像
     */
    private void pickPhoto() {
        // An ACTION_GET_CONTENT intent for any image type is wrapped in a chooser, and its result
        // comes back to onActivityResult under PICK_PHOTO_REQUEST.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), Constants.MaterialFragment.PICK_PHOTO_REQUEST);
    }

    /**
     * 跳转到相机拍摄照片
     */
    private void takePhoto() {
        // Launched with the host activity rather than this fragment; the photo comes back here as
        // a TakePhotoResultEvent.
        getImagePicker()
                .takePicture(mActivity, Constants.MaterialFragment.TAKE_PHOTO_REQUEST);
    }

    public ImagePicker getImagePicker() {
        if (mImagePicker == null) {
            mImagePicker = ImagePicker.getInstance();
        }
        return mImagePicker;
    }

    @Override
    protected MaterialPresenter initPresenter() {
        return new MaterialPresenter(this);
    }

    /**
     * Fills each row's right-hand text from user_info and parses the head image URL into a Uri for
     * the drawee view to load.
     */
    @Override
    public void getUserCenterSuc(UserCenterResponse userCenterResponse) {
        mFmtvMineModifyUser.setRightText(userCenterResponse.getUser_info().getUser_name());
        mFmtvMineModifyUserName.setRightText(userCenterResponse.getUser_info().getNick());
        mFmtvMineModifyUserGrade.setRightText(userCenterResponse.getUser_info().getGrade_str());
        mFmtvMineModifyUserHead.setImageURI(Uri.parse(userCenterResponse.getUser_info().getHeadimg()));
        mFmtvMineModifyUserPhone.setRightText(userCenterResponse.getUser_info().getConnect_phone());
    }

    @Override
    public void uploadImgInforSuc() {
        // After the server records the new image, a toast is shown, the profile is reloaded so the
        // head view shows the new picture, and ModifyInfoSuc is posted to subscribers.
        showToast("上传头像成功");
        mPresenter.getUserCenter();
        EventBus.getDefault().post(new ModifyInfoSuc());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragment == this) {
            fragment = null;
        }
    }
}

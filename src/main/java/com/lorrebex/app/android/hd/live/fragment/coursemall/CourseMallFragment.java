/*
 * Shows purchasable courses for one school grade, grouped by course title, and opens a detail
 * dialog with the best matching coupon when an item is tapped. The grade is read from saved
 * preferences in initView, can be changed through a drop-down grid on the title bar, and is kept
 * across recreation through the saved-instance Bundle. Every reload goes through getData, which
 * hands the current grade to the presenter. Answers come back through getCourseSuc, which groups
 * the goods into CourseWrap rows, and through hideLoadingProgress. EventBus registration lasts
 * from onCreate to onDestroy so payment-success and reload events can reach the fragment.
 */
package com.lorrebex.app.android.hd.live.fragment.coursemall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.adapter.NewCourseMallAdapter;
import com.lorrebex.app.android.hd.live.adapter.SelectorGradeAdapter;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.bean.CouponBean;
import com.lorrebex.app.android.hd.live.bean.CourseWrap;
import com.lorrebex.app.android.hd.live.bean.GoodsBean;
import com.lorrebex.app.android.hd.live.eventbus.CourseMallEvent;
import com.lorrebex.app.android.hd.live.eventbus.PaySucEvent;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;
import com.lorrebex.app.android.hd.live.widget.dialog.CourseMallDetailDialog;
import com.lorrebex.fudaojunlib.widget.popwindow.BasePopupWindow;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscriber;

public class CourseMallFragment extends BaseMvpFragment<CourseMallPresenter> implements CourseMallContruct.View {

    /**
     * Recreated on every onResume, so rows given to an earlier adapter are gone until getData
     * answers again.
     */
    private NewCourseMallAdapter mAdapter;
    /**
     * Grade number sent to the presenter. It is 12 until initView reads preferences, and is later
     * changed by the drop-down and by state restore.
     */
    private int grade = 12;
    private static CourseMallFragment fragment;
    public static String mFragmentName = CourseMallFragment.class.getSimpleName();
    /**
     * Label shown in mTvTitle and passed to SelectorGradeAdapter so the grid can mark the current
     * choice; it is kept in step with grade.
     */
    private String strGrade = "高三";
    /**
     * Last grid position picked in the drop-down, passed back to the grid adapter to move its
     * selection.
     */
    private int mPosition;
    @BindView(R.id.rv_mall)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl)
    SwipeRefreshLayoutEx mSwipeRefreshLayoutEx;
    @BindView(R.id.ll_title)
    PercentLinearLayout mLlTitle;
    @BindView(R.id.iv_mall_title)
    SimpleDraweeView mIvArrow;
    @BindView(R.id.outView)
    PercentLinearLayout mOutView;
    @BindView(R.id.tv_grade)
    TextView mTvTitle;


    /**
     * A new popup is built on every title click; this field holds the latest one so the grid's
     * item handler can dismiss it.
     */
    private BasePopupWindow mSelectSubjectsPop;
    /**
     * Rebuilt from scratch by transformNeedData on each non-empty load.
     */
    private List<CourseWrap> mCourseWrapList;
    /**
     * Dialog of the most recent item tap. Coupon answers for older taps compare against it and
     * drop out, and a PaySucEvent dismisses it.
     */
    private CourseMallDetailDialog mDialog;

    /**
     * Each call creates a new instance whose arguments are a new Bundle holding type under
     * "TRANSMIT".
     */
    public static CourseMallFragment getInstance(String type) {
        CourseMallFragment fragment = new CourseMallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TRANSMIT", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initOutView() {
        return mOutView;
    }

    @Override
    public void initView() {
        // Falls back to grade 12 and the default label when nothing is stored.
        strGrade = SPUtils.getString("USER_GRADE_STR", "高三");
        grade = SPUtils.getInt("USER_GRADE", 12);

        // Grades 1 to 4 share one listing, so they collapse to 1 with a combined label; for
        // example, a stored 3 becomes 1.
        if (grade >= 1 && grade <= 4) {
            grade = 1;
            strGrade = "1-4年级";
        }
        // Grades 5 and 6 collapse to 5 with their combined label; any other value passes through
        // unchanged.
        if ((grade == 6) || (grade == 5)) {
            grade = 5;
            strGrade = "5-6年级";
        }
        //无数据,请求失败显示
        getMultiStateViewController().setEmptyImageView(R.mipmap.default_icon_fail);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page comes back to the front, the arrow is reset to its closed state and
        // the current label is shown.
        mIvArrow.setImageResource(R.mipmap.mine_mall_nav_dropdown);
        mTvTitle.setText(strGrade);
        // A fresh adapter and tap handler are attached on every resume, and getData then reloads
        // so the new adapter gets rows.
        mAdapter = new NewCourseMallAdapter(R.layout.item_course_mall_new_main);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setItemClickDialog(new NewCourseMallAdapter.ItemClickDialog() {
            @Override
            public void ItemClickDialog(final GoodsBean bean) {
                // Holds, for each matching coupon id, the cut read from its rule arguments. It is
                // created per tap so taps never share results.
                final Map<Integer, Double> map = new HashMap<>();
                // Kept in the field and also in a local, so the answer can tell whether a later
                // tap has replaced it.
                mDialog = new CourseMallDetailDialog();
                final CourseMallDetailDialog dialog = mDialog;
                ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().getCoupon(String.valueOf(bean.getId())), new Subscriber<List<CouponBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed coupon request shows a short message instead of the dialog.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<CouponBean> couponBeanList) {
                        // A later tap made a newer dialog; only its answer shows it.
                        if (dialog != mDialog) {
                            return;
                        }
                        //判断是最优券
                        for (int i = 0; i < couponBeanList.size(); i++) {
                            if (couponBeanList.get(i).isMatch()) {
                                try {
                                    JSONArray jsonArray = new JSONArray(couponBeanList.get(i).getUseRuleArgs());
                                    // Every put uses the coupon's id, so a later entry overwrites
                                    // an earlier one: rules [{cut:10},{cut:20}] leave 20 for that
                                    // coupon. A JSONException stops that coupon's parsing but
                                    // keeps any cut already stored.
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        double cut = jsonArray.getJSONObject(j).getDouble("cut");
                                        map.put(couponBeanList.get(i).getId(), cut);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        //最大折扣价Id
                        int mMaxId = 0;
                        Double mMaxPrice = 0.0;
                        //最大折扣价名称
                        String mMaxTitle = null;
                        // Keeps the largest cut using a strict greater-than starting from 0.0.
                        // When no cut is above zero, the id stays 0, the price stays 0.0 and the
                        // title stays null. Example: {3→20.0, 5→15.0} gives id 3 and 20.0. Equal
                        // cuts are settled by HashMap iteration order.
                        for (Map.Entry<Integer, Double> entry : map.entrySet()) {
                            if (entry.getValue() > mMaxPrice) {
                                mMaxPrice = entry.getValue();
                                mMaxId = entry.getKey();
                            }
                        }
                        // Looks up the title for the winning id; if several coupons share that id,
                        // the last one's title is used.
                        for (int i = 0; i < couponBeanList.size(); i++) {
                            if (couponBeanList.get(i).getId() == mMaxId) {
                                mMaxTitle = couponBeanList.get(i).getTitle();
                            }
                        }
                        // Hands the goods and the chosen coupon to the dialog and shows it through
                        // the activity's fragment manager, which again relies on the BaseActivty
                        // cast.
                        mDialog.setData(bean, mMaxId, mMaxPrice, mMaxTitle);
                        mDialog.show(((BaseActivty) mContext).getSupportFragmentManager(), "CourseMallDetailDialog");
                    }
                }));


            }
        });
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySucEvent messageEvent) {
        // Closes the dialog of the latest tap once a payment succeeds; the null check covers a
        // payment that arrives before any tap.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves grade and label so onActivityCreated can put them back after the fragment is
        // recreated.
        outState.putInt("GRADE", grade);
        outState.putString("STRGRADE", strGrade);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // savedInstanceState is null on first creation, which leaves the fields as they are;
        // otherwise only the keys that are present are restored.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("GRADE")) {
                grade = savedInstanceState.getInt("GRADE", grade);
            }
            if (savedInstanceState.containsKey("STRGRADE")) {
                strGrade = savedInstanceState.getString("STRGRADE", strGrade);
            }
        }
    }

    @Override
    public void bindEvent() {
        // Pull-to-refresh reloads the same grade.
        mSwipeRefreshLayoutEx.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        mLlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each title click builds a new drop-down whose grid has three columns and marks
                // the current label.
                mSelectSubjectsPop = new BasePopupWindow.Builder(mContext)
                        .setLayoutResId(R.layout.dialog_selector_grade)
                        .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setOnClickPopWindowListener(new BasePopupWindow.OnClickPopWindowListener() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                final SelectorGradeAdapter adapter = new SelectorGradeAdapter(mContext, strGrade);
                                RecyclerView mRv = (RecyclerView) view.findViewById(R.id.rv_selector_grade);
                                mRv.setAdapter(adapter);
                                final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
                                mRv.setLayoutManager(gridLayoutManager);
                                adapter.setItemClick(new SelectorGradeAdapter.ItemClick() {
                                    @Override
                                    public void onItemClick(int position, String str) {
                                        // Maps grid positions to grade numbers: positions 0 to 6
                                        // give 12 down to 6, 7 gives 1 and 8 gives 13. Any other
                                        // position keeps the previous grade but still updates the
                                        // label.
                                        mPosition = position;
                                        switch (position) {
                                            case 0:
                                                grade = 12;
                                                break;
                                            case 1:
                                                grade = 11;
                                                break;
                                            case 2:
                                                grade = 10;
                                                break;
                                            case 3:
                                                grade = 9;
                                                break;
                                            case 4:
                                                grade = 8;
                                                break;
                                            case 5:
                                                grade = 7;
                                                break;
                                            case 6:
                                                grade = 6;
                                                break;
                                            case 7:
                                                grade = 1;
                                                break;
                                            case 8:
                                                grade = 13;
                                                break;
                                        }
                                        // grade is already set, so the posted task loads the new
                                        // grade. The label change, the dismissal and the selection
                                        // update happen only while the refresh view is still
                                        // bound.
                                        if (mSwipeRefreshLayoutEx != null) {
                                            mSwipeRefreshLayoutEx.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Checked again because the task runs later on the
                                                    // main thread, and unbind may have cleared the field
                                                    // in the meantime.
                                                    if (mSwipeRefreshLayoutEx != null) {
                                                        mSwipeRefreshLayoutEx.setRefreshing(true);
                                                        getData();
                                                    }
                                                }
                                            });
                                            strGrade = str;
                                            mTvTitle.setText(str);
                                            mSelectSubjectsPop.dismiss();
                                            adapter.RefreshPosition(mPosition);
                                        }
                                    }
                                });
                            }
                        })
                        .build();
                // Opens below the label, shifted 10 pixels left, and flips the arrow up; the
                // dismiss listener flips it back however the popup closes.
                mSelectSubjectsPop.showAsDropDown(mTvTitle, -10, 0);
                mIvArrow.setImageResource(R.mipmap.mine_mall_nav_dropup);
                mSelectSubjectsPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mIvArrow.setImageResource(R.mipmap.mine_mall_nav_dropdown);
                    }
                });
            }
        });
    }

    @Override
    protected void onClickEmptyViewBtn() {
        super.onClickEmptyViewBtn();
        // The retry buttons of the empty, error and no-network views all reload the current grade.
        getData();
    }

    @Override
    protected void onClickErrorViewBtn() {
        super.onClickErrorViewBtn();
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible in a pager reloads the data; being hidden does nothing.
        if (isVisibleToUser) {
            getData();
        }
    }

    @Override
    protected void onClickNoNetViewBtn() {
        super.onClickNoNetViewBtn();
        getData();
    }

    /**
     * Posted by CourseMallListFragment's pull-to-refresh. ASYNC mode runs getData on a background
     * thread, so the presenter call starts off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(CourseMallEvent event) {
        getData();
    }

    public void getData() {
        // Single entry point for every reload; the result arrives later in getCourseSuc or
        // hideLoadingProgress.
        mPresenter.getCourse(grade);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_course_mall;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called when the goods request completes or fails, so a failed request also ends the refresh
     * spinner.
     */
    @Override
    public void hideLoadingProgress() {
        mSwipeRefreshLayoutEx.setRefreshing(false);
    }

    @Override
    public void getCourseSuc(List<GoodsBean> response) {
        // A null response only stops the spinner and leaves the current view state as it is; an
        // empty list switches to the empty view.
        mSwipeRefreshLayoutEx.setRefreshing(false);
        if (response != null) {
            if (response.size() > 0) {
                showContent();
                transformNeedData(response);
            } else {
                showEmpty();
            }
        }
    }

    /**
     * Groups goods by title into one CourseWrap per title and keeps input order inside each group.
     * Group order follows HashMap iteration, not input order. Example: titles A, B, A give group A
     * with the first and third goods and group B with the second.
     */
    private void transformNeedData(List<GoodsBean> goodsBeen) {
        mCourseWrapList = new ArrayList<>();
        Map<String, List<GoodsBean>> mDataMap = new HashMap<>();

        for (int i = 0; i < goodsBeen.size(); i++) {
            GoodsBean goodsBean = goodsBeen.get(i);
            String title = goodsBean.getTitle();
            if (!mDataMap.containsKey(title)) {
                mDataMap.put(title, new ArrayList<GoodsBean>());
            }
            mDataMap.get(goodsBean.getTitle()).add(goodsBean);
        }
        for (Map.Entry<String, List<GoodsBean>> entry : mDataMap.entrySet()) {
            mCourseWrapList.add(new CourseWrap(entry.getKey(), entry.getValue()));
        }
        // Replaces all rows; it needs the adapter that onResume creates.
        mAdapter.refreshDatas(mCourseWrapList);
    }

    @Override
    protected CourseMallPresenter initPresenter() {
        return new CourseMallPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so PaySucEvent and CourseMallEvent reach
        // this fragment for its whole life, including while another page is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

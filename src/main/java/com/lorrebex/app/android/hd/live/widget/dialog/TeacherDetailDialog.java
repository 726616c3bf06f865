/*
 * Presents a teacher's profile: name, avatar, level icon, introduction and five lists of tags and
 * achievements. Data arrives through setData as a Bundle keyed by TEACHER_DETAIL, TEACHER_NAME,
 * TEACHER_HEAD_URL and TEACHER_LEVAL. It is written back under the same keys in
 * onSaveInstanceState and re-read from the saved state in onActivityCreated. initView finds the
 * views, initEvent creates the layout managers and adapters, and onActivityCreated pushes the data
 * into them, so the adapters must exist before onActivityCreated runs.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.adapter.TeachDetailTipAdapter;
import com.lorrebex.app.android.hd.live.adapter.TeachDetailTypeAdapter;
import com.lorrebex.app.android.hd.live.adapter.TeachHonourAdapter;
import com.lorrebex.app.android.hd.live.bean.TeacherDetails;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

public class TeacherDetailDialog extends BaseDialogFragment {

    private TextView mTvTeacherName;
    private RecyclerView mRvTypes;
    private RecyclerView mRvTips;
    private RecyclerView mRvTeacherPresence;
    private RecyclerView mRvTeacherResult;
    private RecyclerView mRvOtherSkills;

    private TeachDetailTypeAdapter mDetailTypeAdapter;
    private TeachDetailTipAdapter mDetailTipAdapter;
    private TeachHonourAdapter mTeachPresenceAdapter;
    private TeachHonourAdapter mTeacherResultAdapter;
    private TeachHonourAdapter mOtherSkillsAdapter;

    private RoundTextView mRtvDialogCancle;

    private TextView mTvIntroduction;
    private SimpleDraweeView mSdvTeacherHead;
    /**
     * Parcelable payload. When it is null nothing is drawn, and every view keeps its layout state.
     */
    private TeacherDetails mDetails;
    private TextView mEmpty;
    private ImageView mIvLeval;
    private Context mContext;
    private String mTeacherName;
    private String mTeacherHeadUrl;
    /**
     * Level as a string from "0" to "4", mapped by setTeacherLeval to one of five icons.
     */
    private String mStrLeval;


    @Override
    public int LayoutId() {
        return R.layout.dialog_teacher_detail;
    }

    @Override
    public void initView(View view, Context mContext) {
        initTitle(view);
        this.mContext = mContext;
        mTvTeacherName = (TextView) view.findViewById(R.id.tv_teacher_name);
        mRvTypes = (RecyclerView) view.findViewById(R.id.rv_types);
        mRvTips = (RecyclerView) view.findViewById(R.id.rv_teacher_tips);
        mRvTeacherPresence = (RecyclerView) view.findViewById(R.id.rv_teacher_presence);
        mRvTeacherResult = (RecyclerView) view.findViewById(R.id.rv_teacher_result);
        mRvOtherSkills = (RecyclerView) view.findViewById(R.id.rv_other_skills);
        mTvIntroduction = (TextView) view.findViewById(R.id.tv_introduction);
        mSdvTeacherHead = (SimpleDraweeView) view.findViewById(R.id.sdv_teacher_head);
        mIvLeval = (ImageView) view.findViewById(R.id.iv_leval);
        mEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mRtvDialogCancle = (RoundTextView) view.findViewById(R.id.rtv_dialog_cancle);
    }

    private void initTitle(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tv_top_title);
        textView.setText("老师详情");
    }

    /**
     * Copies only the keys that are present, so a bundle missing a key leaves the earlier value in
     * place, and a null bundle changes nothing. The same method also restores saved state.
     */
    public void setData(Bundle bundle) {
        if (bundle != null && bundle.containsKey("TEACHER_DETAIL")) {
            mDetails = bundle.getParcelable("TEACHER_DETAIL");
        }
        if (bundle != null && bundle.containsKey("TEACHER_NAME")) {
            mTeacherName = bundle.getString("TEACHER_NAME");
        }

        if (bundle != null && bundle.containsKey("TEACHER_HEAD_URL")) {
            mTeacherHeadUrl = bundle.getString("TEACHER_HEAD_URL");
        }

        if (bundle != null && bundle.containsKey("TEACHER_LEVAL")) {
            mStrLeval = bundle.getString("TEACHER_LEVAL");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves under the same keys that setData reads, so a rebuilt dialog gets its data back.
        outState.putString("TEACHER_NAME", mTeacherName);
        outState.putString("TEACHER_HEAD_URL", mTeacherHeadUrl);
        outState.putString("TEACHER_LEVAL", mStrLeval);
        outState.putParcelable("TEACHER_DETAIL", mDetails);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved values replace anything setData stored earlier. On a first show savedInstanceState
        // is null, and the values passed to setData are used.
        if (savedInstanceState != null) {
            setData(savedInstanceState);
        }
        getTeacherDetail(mDetails);
    }

    /**
     * Fills every view in one pass. All five adapters must already exist, and initEvent creates
     * them.
     */
    private void getTeacherDetail(TeacherDetails detail) {
        if (detail != null) {
            setTeacherLeval();
            mTvTeacherName.setText(mTeacherName);
            mSdvTeacherHead.setImageURI(mTeacherHeadUrl);
            mDetailTypeAdapter.refreshDatas(detail.getTeachTags());
            mDetailTipAdapter.refreshDatas(detail.getTags());
            mTvIntroduction.setText(detail.getSelfIntroduction());
            mTeachPresenceAdapter.refreshDatas(detail.getLecturerStyle());
            // With no achievements the empty label is shown, otherwise it is hidden. The list is
            // refreshed in either case.
            if (detail.getTeachingAchievement().size() <= 0) {
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                mEmpty.setVisibility(View.GONE);
            }
            mTeacherResultAdapter.refreshDatas(detail.getTeachingAchievement());
            mOtherSkillsAdapter.refreshDatas(detail.getOtherSpecialties());
        }
    }

    @Override
    public void initEvent() {
        mRtvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each flex list gets its own manager, because a RecyclerView layout manager can be
        // attached to only one RecyclerView.
        bindTypes(getFlexManager());
        bindTips(getFlexManager());
        bindPresence();
        bindResult();
        bindOtherSkill();
    }

    private void setTeacherLeval() {
        // "0" maps to the level_1 icon and so on up to "4" for level_5. Any other value leaves the
        // icon unchanged.
        switch (mStrLeval) {
            case "0":
                mIvLeval.setImageResource(R.mipmap.home_ic_level_1);
                break;
            case "1":
                mIvLeval.setImageResource(R.mipmap.home_ic_level_2);
                break;
            case "2":
                mIvLeval.setImageResource(R.mipmap.home_ic_level_3);
                break;
            case "3":
                mIvLeval.setImageResource(R.mipmap.home_ic_level_4);
                break;
            case "4":
                mIvLeval.setImageResource(R.mipmap.home_ic_level_5);
                break;
            default:
                break;
        }
    }

    @NonNull
    private FlexboxLayoutManager getFlexManager() {
        // Vertical scrolling is turned off so the list does not scroll on its own inside the
        // dialog.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Items fill a row from left to right and wrap onto new rows, so tags flow like words in a
        // line of text.
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        return manager;
    }

    private void bindTypes(FlexboxLayoutManager manager) {
        mRvTypes.setLayoutManager(manager);
        mDetailTypeAdapter = new TeachDetailTypeAdapter(R.layout.adapter_teacher_detail);
        mRvTypes.setAdapter(mDetailTypeAdapter);
    }

    private void bindTips(FlexboxLayoutManager manager) {
        mRvTips.setLayoutManager(manager);
        mDetailTipAdapter = new TeachDetailTipAdapter(R.layout.adapter_teacher_detail_tag);
        mRvTips.setAdapter(mDetailTipAdapter);
    }

    private void bindPresence() {
        mRvTeacherPresence.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The presence and result lists both pass true to this adapter, while the other-skills
        // list below passes false.
        mTeachPresenceAdapter = new TeachHonourAdapter(R.layout.adapter_teacher_detail_honour, true);
        mRvTeacherPresence.setAdapter(mTeachPresenceAdapter);
    }

    private void bindResult() {
        mRvTeacherResult.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mTeacherResultAdapter = new TeachHonourAdapter(R.layout.adapter_teacher_detail_honour, true);
        mRvTeacherResult.setAdapter(mTeacherResultAdapter);
    }

    private void bindOtherSkill() {
        mRvOtherSkills.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mOtherSkillsAdapter = new TeachHonourAdapter(R.layout.adapter_teacher_detail_honour, false);
        mRvOtherSkills.setAdapter(mOtherSkillsAdapter);
    }


}

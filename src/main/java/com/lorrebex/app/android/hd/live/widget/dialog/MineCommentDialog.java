/*
 * Runs a dialog where a student rates a lesson, or reviews a rating already sent for it. The
 * caller passes setData the course and whether a comment exists, and onResume then calls showView
 * to pick one of two modes. In review mode the inputs are locked and filled from a
 * getStudentComment request. In entry mode, star and radio listeners record the choices in fields
 * and enable the commit button once the required answers are present. The commit click builds a
 * StudentComment for saveComment, which posts it, broadcasts a CourseInfoEvent and dismisses the
 * dialog. The choice fields are saved with the instance state and restored in onCreateView.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.bean.StudentComment;
import com.lorrebex.app.android.hd.live.eventbus.CourseInfoEvent;
import com.lorrebex.app.android.hd.live.eventbus.HideKeyBoardEvent;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.app.android.hd.live.widget.XLHRatingBar;
import com.lorrebex.fudaojunlib.widget.AutoEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Subscriber;

public class MineCommentDialog extends BaseDialogFragment implements View.OnClickListener {
  private Context mContext;
  private View mLayout;
  private AutoEditText mEtContent;
  private XLHRatingBar mRatingbar1;
  private XLHRatingBar mRatingbar2;
  private RoundLoadingView mCommitButton;
  private int mMaxLength = 100;
  private TextView mTvContentLength;
  private CourseInfo mCourseInfo;
  private View mRlHeadTeacherIsMissing;
  private RadioButton mRbCanNotConnect;
  private RadioButton mRbCanConnect;
  private RadioButton mRbLate;
  private RadioButton mRbOntime;
  private int mRatingbar1Count1;
  private int mRatingbar2Count;
  private TextView mResponse;
  private View mResultView;
  private View mCommitView;
  private View mContentEtRl;
  private TextView mTvLate;
  private TextView mTvOntime;
  private TextView mTvCanNotConnect;
  private TextView mTvCanConnect;
  private TextView mTvContent;
  /**
   * Late answer: -1 until the student picks one, 1 when the teacher was late, 0 when on time.
   */
  private int mLate = -1;
  private TextView mRatingBarType;
  /**
   * True only when the lesson category is 1, as set in setData. It decides whether the second
   * rating scores the head teacher or sales, and whether the connection question is shown and
   * required.
   */
  private boolean mIsRealeaseLession;
  private boolean mHasCommented;
  /**
   * Connection answer: -1 unset, 1 when the head teacher could be reached, 0 when not. For
   * non-release lessons the commit click forces it to 1.
   */
  private int mConnetion = -1;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the mode flags and the partly filled answers so a recreated dialog resumes where the
    // student left off. mRatingbar2Count is kept under the key RATINGBAR1COUNT2.
    outState.putParcelable("COURSEINFO", mCourseInfo);
    outState.putBoolean("ISREALEASELESSION", mIsRealeaseLession);
    outState.putBoolean("HASCOMMENTED", mHasCommented);
    outState.putInt("RATINGBAR1COUNT1", mRatingbar1Count1);
    outState.putInt("RATINGBAR1COUNT2", mRatingbar2Count);
    outState.putInt("MLATE", mLate);
    outState.putInt("MCONNETION", mConnetion);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Each field is restored only if its key exists, so values put in by setData survive a first
    // creation with no saved state. The restore runs before super builds the view, so the fields
    // are ready when onResume calls showView.
    if (savedInstanceState != null && savedInstanceState.containsKey("COURSEINFO")) {
      mCourseInfo = savedInstanceState.getParcelable("COURSEINFO");
    }

    if (savedInstanceState != null && savedInstanceState.containsKey("ISREALEASELESSION")) {
      mIsRealeaseLession = savedInstanceState.getBoolean("ISREALEASELESSION");
    }

    if (savedInstanceState != null && savedInstanceState.containsKey("HASCOMMENTED")) {
      mHasCommented = savedInstanceState.getBoolean("HASCOMMENTED");
    }

    if (savedInstanceState != null && savedInstanceState.containsKey("RATINGBAR1COUNT1")) {
      mRatingbar1Count1 = savedInstanceState.getInt("RATINGBAR1COUNT1");
    }

    if (savedInstanceState != null && savedInstanceState.containsKey("RATINGBAR1COUNT2")) {
      mRatingbar2Count = savedInstanceState.getInt("RATINGBAR1COUNT2");
    }

    if (savedInstanceState != null && savedInstanceState.containsKey("MLATE")) {
      mLate = savedInstanceState.getInt("MLATE");
    }

    if (savedInstanceState != null && savedInstanceState.containsKey("MCONNETION")) {
      mConnetion = savedInstanceState.getInt("MCONNETION");
    }
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  private void clearView() {
    mRatingbar1.setCountSelected(0);
    mRatingbar2.setCountSelected(0);
    mEtContent.setText("");
    mRbLate.setChecked(false);
    mRbOntime.setChecked(false);
    mRbCanNotConnect.setChecked(false);
    mRbCanConnect.setChecked(false);
    mTvContent.setVisibility(View.GONE);
    mContentEtRl.setVisibility(View.GONE);
    mRlHeadTeacherIsMissing.setVisibility(View.GONE);
    mResultView.setVisibility(View.GONE);
    mCommitView.setVisibility(View.GONE);
  }

  /**
   * Relies on initView having bound every view field, and on setData or a restore having set
   * mCourseInfo. It runs on every resume, so listeners are set again each time rather than added
   * once.
   */
  private void showView() {

    // Review mode locks the stars and radios, then loads the saved comment from the server. This
    // branch attaches no checked-change listeners, so the radios that the reply checks only redraw
    // and do not change mLate or mConnetion.
    if (mHasCommented) {
      mRatingbar1.setRatingbarEnable(false);
      mRatingbar2.setRatingbarEnable(false);
      if (mIsRealeaseLession) {
        mRbCanConnect.setEnabled(false);
        mRbCanNotConnect.setEnabled(false);
      }
      mRbLate.setEnabled(false);
      mRbOntime.setEnabled(false);
      getStudentComment(mCourseInfo.getLesson_token());
    } else {

      mTvLate.setOnClickListener(this);
      mTvOntime.setOnClickListener(this);
      mTvCanNotConnect.setOnClickListener(this);
      mTvCanConnect.setOnClickListener(this);

      // Restores stars restored from saved state (0 when none), so a rotation keeps a half-filled
      // form.
      mRatingbar1.setCountSelected(mRatingbar1Count1);
      mRatingbar2.setCountSelected(mRatingbar2Count);

      mCommitView.setVisibility(View.VISIBLE);
      mContentEtRl.setVisibility(View.VISIBLE);
      if (mIsRealeaseLession) {
        // The two connection radios record 1 or 0 and enable commit once both star bars are
        // non-zero and a late answer exists. Unchecking a radio leaves mConnetion as it was.
        mRbCanConnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              mConnetion = 1;
            }
            if (mRatingbar1.getCountSelected() != 0 && mRatingbar2.getCountSelected() != 0
                && mLate != -1) {
              mCommitButton.setEnabled(true);
            }
          }
        });
        mRbCanNotConnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              mConnetion = 0;
            }
            if (mRatingbar1.getCountSelected() != 0 && mRatingbar2.getCountSelected() != 0
                && mLate != -1) {
              mCommitButton.setEnabled(true);
            }
          }
        });
      }

      // The late and on-time radios need only the stars for a normal lesson, and the stars plus a
      // connection answer for a release lesson. For example, with stars 3 and 4, on time tapped
      // and mConnetion still -1 on a release lesson, the button stays as it was.
      mRbLate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            mLate = 1;
          }
          if (mRatingbar1.getCountSelected() != 0 && mRatingbar2.getCountSelected() != 0) {
            if (mIsRealeaseLession) {
              if (mConnetion != -1) {
                mCommitButton.setEnabled(true);
              }
            } else {
              mCommitButton.setEnabled(true);
            }
          }
        }
      });
      mRbOntime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            mLate = 0;
          }
          if (mRatingbar1.getCountSelected() != 0 && mRatingbar2.getCountSelected() != 0) {
            if (mIsRealeaseLession) {
              if (mConnetion != -1) {
                mCommitButton.setEnabled(true);
              }
            } else {
              mCommitButton.setEnabled(true);
            }
          }
        }
      });
    }

    // The label names the head-teacher rating for release lessons and the sales-advisor rating
    // otherwise. Only release lessons show the connection block.
    if (mIsRealeaseLession) {
      mRatingBarType.setText("班主任服务满意度");
      mRlHeadTeacherIsMissing.setVisibility(View.VISIBLE);
    } else {
      mRatingBarType.setText("顾问服务满意度");
    }
    checkCommitBtnStatus();
  }

  /**
   * Unlike the listeners, this check also requires non-empty comment text and ignores mLate.
   * Because no code here disables the button, it only turns it on, never off.
   */
  private void checkCommitBtnStatus() {
    if (mRatingbar1.getCountSelected() != 0 && mRatingbar2.getCountSelected() != 0 && mEtContent
        .getText()
        .toString()
        .length() > 0) {
      if (mIsRealeaseLession) {
        if (mConnetion != -1) {
          mCommitButton.setEnabled(true);
        }
      } else {
        mCommitButton.setEnabled(true);
      }
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // Tapping a label checks its radio, which fires that radio's checked-change listener and so
      // records the answer.
      case R.id.tv_late_student_comment_activity:
        mRbLate.setChecked(true);
        break;
      case R.id.tv_ontime_student_comment_activity:
        mRbOntime.setChecked(true);
        break;
      case R.id.tv_can_not_connect_student_comment_activity:
        mRbCanNotConnect.setChecked(true);
        break;
      case R.id.tv_can_connect_student_comment_activity:
        mRbCanConnect.setChecked(true);
        break;
      case R.id.tv_commit_student_comment_activity:
        int countSelected1 = mRatingbar1.getCountSelected();
        int countSelected2 = mRatingbar2.getCountSelected();
        // Validation order: both star bars first, then the service questions. Each failure shows a
        // toast and leaves by break, before any request is made.
        if (countSelected1 != 0 && countSelected2 != 0) {
          int scoreForSale = 0;
          int scoreForHeadTeacher = 0;
          // Rating bar 2 scores the head teacher on release lessons and sales otherwise, so the
          // other score stays 0. Rating bar 1 always scores the teacher.
          if (mIsRealeaseLession) {
            scoreForHeadTeacher = countSelected2;
            if (mLate == -1 || mConnetion == -1) {
              Utils.showToast("请填写服务评价");
              break;
            }
          } else {
            scoreForSale = countSelected2;
            // Normal lessons never ask the connection question. Forcing 1 makes the
            // missing-connection flag false in the comment below.
            mConnetion = 1;
            if (mLate == -1) {
              Utils.showToast("请选择服务评价");
              break;
            }
          }
          String content = mEtContent.getText().toString();
          // For example, a release lesson with bar 1 at 4, bar 2 at 5, cannot connect and on time
          // gives head-teacher 5, sales 0, teacher 4, a missing-connection flag of true and a late
          // flag of false.
          StudentComment studentComment = new StudentComment(content,
              mCourseInfo.getLesson_category(),
              scoreForHeadTeacher,
              scoreForSale,
              countSelected1,
              mConnetion == 0, mLate == 1);
          // The loading state is cleared when the save request completes or fails.
          mCommitButton.setLoading(true);
          saveComment(studentComment.getJson());
        } else {
          Utils.showToast("请填写星级评分");
        }
        break;
      default:
        break;
    }
  }

  /**
   * Does nothing when mCourseInfo is null. The cast needs the host context to be a BaseActivty,
   * whose addReqeust takes the subscription. The request carries the lesson category as a string,
   * the lesson token, the comment JSON and a fixed "1".
   */
  private void saveComment(final JSONObject json) {
    if (mCourseInfo != null) {
      ((BaseActivty) getContext()).addReqeust(
          HttpUtil.getInstance().request(Api.getDefault()
              .saveComment(Integer.toString(mCourseInfo.getLesson_category()),
                  mCourseInfo.getLesson_token()
                  , json, "1"), new Subscriber<Object>() {
            // On success the loading state ends, a CourseInfoEvent tells other subscribers the
            // course data changed, and the dialog closes.
            @Override public void onCompleted() {
              Utils.showToast("评价成功");
              mCommitButton.setLoading(false);
              EventBus.getDefault().post(new CourseInfoEvent());
              closeDialog();
            }

            // On failure the dialog stays open with the answers kept, so the student can tap
            // commit again.
            @Override public void onError(Throwable e) {
              mCommitButton.setLoading(false);
              Utils.showToast("评价失败");
            }

            @Override public void onNext(Object o) {

            }
          }));
    }
  }

  /**
   * Posts HideKeyBoardEvent before dismissing so the soft keyboard from the comment field does not
   * stay on screen after the dialog is gone.
   */
  private void closeDialog() {
    EventBus.getDefault().post(new HideKeyBoardEvent());
    dismiss();
  }

  @Override public int LayoutId() {
    return R.layout.dialog_mine_comment;
  }

  /**
   * Only binds views and sets the text limit. Mode-specific visibility and listeners are left to
   * showView, which runs later on resume.
   */
  @Override public void initView(View view, Context mContext) {
    this.mLayout = view;
    initTitle();
    mEtContent = (AutoEditText) mLayout.findViewById(R.id.et_content_student_comment);
    mTvContentLength = (TextView) mLayout.findViewById(R.id.tv_text_length_student_comment);
    mRatingbar1 = (XLHRatingBar) mLayout.findViewById(R.id.ratingbar1_studentcomment_activity);
    mRatingbar2 = (XLHRatingBar) mLayout.findViewById(R.id.ratingbar2_studentcomment_activity);
    mRatingBarType = (TextView) mLayout.findViewById(R.id.tv_star_ratingbar_student_comment);
    mRlHeadTeacherIsMissing = mLayout.findViewById(R.id.rl_head_teacher_is_missiing);

    mResponse = (TextView) mLayout.findViewById(R.id.tv_result_student_comment);
    mRbCanNotConnect = (RadioButton) mLayout.findViewById(
        R.id.rb_can_not_connect_student_comment_activity);
    mRbCanConnect = (RadioButton) mLayout.findViewById(R.id.rb_can_connect_student_comment_activity);
    mRbLate = (RadioButton) mLayout.findViewById(R.id.rb_late_student_comment_activity);
    mRbOntime = (RadioButton) mLayout.findViewById(R.id.rb_ontime_student_comment_activity);
    mResultView = mLayout.findViewById(R.id.ll_result_student_comment_activity);
    mTvContent = (TextView) mLayout.findViewById(R.id.tv_content_student_comment);

    mTvLate = (TextView) mLayout.findViewById(R.id.tv_late_student_comment_activity);
    mTvOntime = (TextView) mLayout.findViewById(R.id.tv_ontime_student_comment_activity);
    mTvCanNotConnect = (TextView) mLayout.findViewById(
        R.id.tv_can_not_connect_student_comment_activity);
    mTvCanConnect = (TextView) mLayout.findViewById(R.id.tv_can_connect_student_comment_activity);
    mCommitView = mLayout.findViewById(R.id.rl_commit_btn_student_comment);
    mContentEtRl = mLayout.findViewById(R.id.rl_write_content_student_comment);
    mCommitButton = (RoundLoadingView) mLayout.findViewById(R.id.tv_commit_student_comment_activity);
    // The remaining-characters counter in initEvent uses the same mMaxLength, so the two stay in
    // step.
    mEtContent.setMaxLenght(mMaxLength);
    mEtContent.setAutoHideSelection(mLayout);
  }

  @Override public void initEvent() {
    mCommitButton.setOnClickListener(this);

    // Shows characters left, not used. For example, 30 typed characters with the limit of 100
    // display 70.
    mEtContent.setOnTextLengthListener(new AutoEditText.onTextLengthListener() {
      @Override public void onTextLengthChanged(int length) {
        mTvContentLength.setText(String.valueOf(mMaxLength - length));
      }
    });

    // Each star bar saves its count for onSaveInstanceState, then applies the same enable rule as
    // the radios, using the other bar's live count and the stored answers.
    mRatingbar1.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
      @Override public void onChange(int countSelected) {
        mRatingbar1Count1 = countSelected;
        if (mRatingbar2.getCountSelected() != 0 && mLate != -1) {
          if (mIsRealeaseLession) {
            if (mConnetion != -1) {
              mCommitButton.setEnabled(true);
            }
          } else {
            mCommitButton.setEnabled(true);
          }
        }
      }
    });
    mRatingbar2.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
      @Override public void onChange(int countSelected) {
        mRatingbar2Count = countSelected;
        if (mRatingbar1.getCountSelected() != 0 && mLate != -1) {
          if (mIsRealeaseLession) {
            if (mConnetion != -1) {
              mCommitButton.setEnabled(true);
            }
          } else {
            mCommitButton.setEnabled(true);
          }
        }
      }
    });
  }

  /**
   * The cancel control uses closeDialog, so closing by hand also hides the keyboard and, unlike a
   * successful save, posts no course event.
   */
  private void initTitle() {
    RoundTextView mRtvDialogCancle = (RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancle);
    mRtvDialogCancle.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        closeDialog();
      }
    });
    TextView tvTitle = (TextView) mLayout.findViewById(R.id.tv_title_bar_dialog);
    tvTitle.setText("我的评价");
  }

  /**
   * Must be called before the dialog resumes, because showView reads these fields. A LESSON_DETAIL
   * entry is dereferenced at once, so it must hold a course. A missing HAS_COMMENT key leaves
   * mHasCommented false, which means entry mode.
   */
  public void setData(Bundle bundle) {
    if (bundle != null && bundle.containsKey("LESSON_DETAIL")) {
      mCourseInfo = bundle.getParcelable("LESSON_DETAIL");
      mIsRealeaseLession = mCourseInfo.getLesson_category() == 1;
    }

    if (bundle != null && bundle.containsKey("HAS_COMMENT")) {
      mHasCommented = bundle.getBoolean("HAS_COMMENT", false);
    }
  }

  /**
   * Review-mode loader. The second argument to the API call is a fixed 1. A failure only shows a
   * toast and leaves the locked inputs empty.
   */
  private void getStudentComment(final String lesson_token) {
    ((BaseActivty) getContext()).addReqeust(
        HttpUtil.getInstance()
            .request(Api.getDefault().getStudentComment(lesson_token, 1),
                new Subscriber<StudentComment>() {
                  @Override public void onCompleted() {
                  }

                  @Override public void onError(Throwable e) {
                    Utils.showToast("获取评价失败");
                  }

                  @Override public void onNext(StudentComment studentComment) {
                    String response = studentComment.getResponse();
                    // The response and comment text views appear only when the server returned
                    // non-empty text. Otherwise they keep whatever visibility the layout gave
                    // them.
                    if (response != null && !response.isEmpty()) {
                      mResultView.setVisibility(View.VISIBLE);
                      mResponse.setText(response);
                    }
                    String brief = studentComment.getBrief();
                    if (brief != null && !brief.isEmpty()) {
                      mTvContent.setVisibility(View.VISIBLE);
                      mTvContent.setText(brief);
                    }
                    mRatingbar1.setCountSelected(studentComment.getScoreForTeacher());
                    // A saved comment not marked late checks on time, so exactly one of the two
                    // radios ends up checked.
                    if (studentComment.isServiceTeacherLate()) {
                      mRbLate.setChecked(true);
                    } else {
                      mRbOntime.setChecked(true);
                    }
                    // Fills rating bar 2 from the head-teacher score or the sales score to match
                    // how commit filled it, and sets the connection radios only for release
                    // lessons.
                    if (mIsRealeaseLession) {
                      mRatingbar2.setCountSelected(studentComment.getScoreForHeadteacher());
                      if (studentComment.isServiceHeadteacherMissingConnection()) {
                        mRbCanNotConnect.setChecked(true);
                      } else {
                        mRbCanConnect.setChecked(true);
                      }
                    } else {
                      mRatingbar2.setCountSelected(studentComment.getScoreForSales());
                    }
                  }
                }));
  }

  /**
   * Building the mode here rather than in initView means it is rebuilt after every return to the
   * foreground, using the current or restored field values.
   */
  @Override public void onResume() {
    super.onResume();
    showView();
  }
}

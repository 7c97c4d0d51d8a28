/*
 * Edits the title, description and date of one diary taken from DiaryHelper.draftTable. init
 * clears that slot straight away, so only this screen consumes the row. The description is edited
 * in EditDescActivity and comes back through onActivityResult, while the date comes from a picker
 * built by TimePickerHelper that writes mCreateTime. Saving copies the fields into the row and
 * derives its day and month keys. A local diary is then written with DiaryTableDao, and a cloud
 * diary is sent to the diary API. Both paths post DiaryChangeEvent and finish, except when the
 * network call fails.
 */
package com.lm.journal.an.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.weiget.pickerview.TimePickerView;

import app.database.dao.DiaryTableDao;
import app.dialog.LoadingDialogHelper;
import app.network.ServiceFactory;
import app.util.ToastUtils;
import app.util.JsonUtil;
import app.util.UserManager;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.event.RxBus;
import app.util.event.DiaryChangeEvent;
import app.util.DiaryHelper;
import app.text.SimpleTextWatcher;
import app.widget.picker.TimePickerHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiaryEditInfoActivity extends BaseActivity {

    /**
     * Request code for the description editor, matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_DESC = 1;
    @BindView(R.id.rl_title_bar)
    public View mTitleBarView;
    @BindView(R.id.tv_title_name)
    public TextView mTitleNameTV;
    @BindView(R.id.tv_title_right)
    public TextView mTitleRightTV;
    @BindView(R.id.et_title)
    public EditText mTitleET;
    @BindView(R.id.tv_desc)
    public TextView mDescTV;
    @BindView(R.id.tv_date)
    public TextView mDateTV;
    @BindView(R.id.v_mask_bg)
    public View mMaskBg;
    public TimePickerView mTimePickerView;
    /**
     * Working copy of the diary time in epoch milliseconds. It is copied into mDiaryTable only on
     * save, so leaving with back discards a changed date.
     */
    public long mCreateTime;
    public DiaryTable mDiaryTable;
    
    @Override
    public void init() {
        // Taking the shared row and clearing the static slot means a later screen cannot pick up
        // the same row. With no row there is nothing to edit, so the screen closes.
        mDiaryTable = DiaryHelper.draftTable;
        DiaryHelper.draftTable = null;
        if (mDiaryTable == null) {
            finish();
            return;
        }
        initData();
        initTitleInputListener();
        initTimePicker();
    }
    
    private void initData() {
        mTitleNameTV.setText(R.string.edit);
        mTitleRightTV.setVisibility(View.VISIBLE);
        mTitleRightTV.setTextSize(15);
        mTitleRightTV.setText(R.string.save);

        mTitleET.setText(mDiaryTable.diaryName);
        mDescTV.setText(mDiaryTable.diaryDesc);
        mDateTV.setText(DateUtils.formatDate(mDiaryTable.createTime));
        mCreateTime = mDiaryTable.createTime;
    }

    private void initTimePicker() {
        Date date = new Date();
        // 设置选择日期
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        // 设置开始时间
        Calendar startDate = Calendar.getInstance();
        // 设置结束时间
        Calendar endDate = Calendar.getInstance();
        int year = endDate.get(Calendar.YEAR);
        int month = endDate.get(Calendar.MONTH);
        int day = endDate.get(Calendar.DAY_OF_MONTH);
        endDate.set(year, month, day);
        startDate.set(year - 30, 0, 1);
        // The picker reports a Date. Its millisecond value replaces mCreateTime, and the date
        // label is reformatted from it.
        mTimePickerView = TimePickerHelper.getInstance().createPicker(this, selectedDate1 -> {
            mCreateTime = selectedDate1.getTime();
            mDateTV.setText(DateUtils.formatDate(mCreateTime));
        });
    }

    private void initTitleInputListener() {
        mTitleET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the title at 15 characters. For example, a pasted 17-character title is cut
                // to its first 15, the cursor is put at the end, and a tip is shown. The setText
                // call re-enters this watcher, but the shortened text passes the check, so the
                // recursion stops after one round.
                if (s.length() > 15) {
                    mTitleET.setText(s.subSequence(0, 15));
                    mTitleET.setSelection(15);
                    ToastUtils.showToast(R.string.diary_input_title_max_length_tips);
                }
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.tv_title_right, R.id.ll_desc, R.id.ll_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_date:
                onClickData();
                break;
            case R.id.ll_desc:
                onClickDesc();
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_title_right:
                onClickSave();
                break;
        }
    }

    /**
     * 点击日期
     */
    private void onClickData() {
        if (AppUtils.isThrottleElapsed()) {
            if (mTimePickerView != null) {
                mTimePickerView.show();
            }
        }
    }

    /**
     * 点击描述
     */
    private void onClickDesc() {
        if (AppUtils.isThrottleElapsed()) {
            // The mask is shown before the description screen opens and is hidden again in
            // onResume.
            mMaskBg.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this, EditDescActivity.class);
            // The current description is sent under intent_type_key, and onResultDesc reads it
            // back under the same key.
            intent.putExtra("intent_type_key", mDescTV.getText().toString());
            startActivityForResult(intent, REQUEST_CODE_DESC);
            // Zero animation ids make the description screen appear without a transition.
            overridePendingTransition(0, 0);
        }
    }
    
    /**
     * 保存
     */
    private void onClickSave() {
        if (AppUtils.isThrottleElapsed()) {
            // The title is trimmed, so a title of only spaces is saved as an empty string.
            mDiaryTable.diaryName = mTitleET.getText().toString().trim();
            mDiaryTable.diaryDesc = mDescTV.getText() == null ? "" : mDescTV.getText().toString();
            mDiaryTable.createTime = mCreateTime;
            // Day and month keys are formatted from mCreateTime in the default time zone. For
            // example, the ninth day of the third month gives a day key ending in 0309 and a month
            // key ending in 03.
            mDiaryTable.diaryDay =  new SimpleDateFormat("yyyyMMdd").format(new Date(mCreateTime));
            mDiaryTable.diaryMonth =  new SimpleDateFormat("yyyyMM").format(new Date(mCreateTime));

            // isCloudDiary chooses the path. For a cloud diary only the API is called, and the
            // local row is not written by this method.
            if (mDiaryTable.isCloudDiary) {
                // 是云日记
                save();
            } else {
                DiaryTableDao.save(mDiaryTable);
                RxBus.getInstance().post(new DiaryChangeEvent());
                finish();
            }
        }
    }

    /**
     * 修改描述回来
     */
    private void onResultDesc(Intent data) {
        // A null Intent leaves the description unchanged. This happens, for example, when the
        // description screen finishes without setting a result.
        if (data != null) {
            String desc = data.getStringExtra("intent_type_key");
            mDescTV.setText(desc);
        }
    }
    
    private void save() {
        // The loading dialog is dismissed in both the success and the error callback.
        AlertDialog progressDialog = LoadingDialogHelper.showCancelableLoading(this, getString(R.string.loading));
        // The JSON body carries the user id, the cloud diary id, the chosen time, and the updated
        // title and brief.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserManager.getUserId());
        map.put("diaryId", mDiaryTable.cloudDiaryId);
        map.put("showTime", mCreateTime);
        map.put("title", mDiaryTable.diaryName);
        map.put("brief", mDiaryTable.diaryDesc);
        RequestBody requestBody = JsonUtil.buildRequestBody(map);
        // The request runs on the io scheduler, and its result is handled on the main thread
        // because the callbacks touch dialogs and toasts.
        ServiceFactory.getDiaryApi().saveDiaryBase(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    progressDialog.dismiss();
                    // The change event is posted and the screen closes whatever busCode is. Only
                    // busCode "0" shows the success text; any other code shows the server's
                    // busMsg.
                    RxBus.getInstance().post(new DiaryChangeEvent());
                    if (TextUtils.equals(entity.busCode, "0")) {
                        ToastUtils.showToast(getString(R.string.modify_success));
                    } else {
                        ToastUtils.showToast(entity.busMsg);
                    }
                    finish();
                }, e -> {
                    // On an error only the dialog closes, so the screen stays open with the user's
                    // edits.
                    progressDialog.dismiss();
                    e.printStackTrace();
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_info;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the picker helper that initTimePicker used to build mTimePickerView.
        TimePickerHelper.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the mask that onClickDesc showed, once this screen is back in front.
        mMaskBg.setVisibility(View.GONE);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not resultCode, so any returned Intent with the extra
        // updates the description.
        if (requestCode == REQUEST_CODE_DESC) {
            onResultDesc(data);
        }
    }
}

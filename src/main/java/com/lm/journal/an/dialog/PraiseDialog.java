/*
 * Runs a star-rating prompt whose only state is score: star taps set it and the commit button
 * reads it. All seven clickable views go through one onClickView switch bound by ButterKnife.
 * setScore redraws the five stars on each tap, and submitScore turns the stored score into a
 * toast, a dismissal, or a call to AppUtils.
 */
package com.lm.journal.an.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lm.journal.an.R;

import app.util.AppUtils;
import app.util.ToastUtils;

/**
 * Five-star rating prompt. Scores 1 to 3 only show a message and close; 4 or 5 call
 * AppUtils.openMarket.
 */
public class PraiseDialog extends Dialog {

    @BindView(R.id.iv_star1)
    public ImageView mStarIV1;
    @BindView(R.id.iv_star2)
    public ImageView mStarIV2;
    @BindView(R.id.iv_star3)
    public ImageView mStarIV3;
    @BindView(R.id.iv_star4)
    public ImageView mStarIV4;
    @BindView(R.id.iv_star5)
    public ImageView mStarIV5;

    /**
     * 0 means no star has been picked; setScore is only ever given 1 to 5.
     */
    public int score = 0;

    public PraiseDialog(@NonNull Context context) {
        super(context, R.style.commonDialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_praise);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // With both flags off, the dialog closes through the close view or through a commit that
        // ends in dismiss.
        setCancelable(false);
    }

    @OnClick({R.id.ll_close, R.id.tv_commit, R.id.iv_star1, R.id.iv_star2,
            R.id.iv_star3, R.id.iv_star4, R.id.iv_star5})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_close:
                dismiss();
                break;
            case R.id.iv_star1:
                setScore(1);
                break;
            case R.id.iv_star2:
                setScore(2);
                break;
            case R.id.iv_star3:
                setScore(3);
                break;
            case R.id.iv_star4:
                setScore(4);
                break;
            case R.id.iv_star5:
                setScore(5);
                break;
            case R.id.tv_commit:
                submitScore();
                break;
        }
    }

    //提交评论
    private void submitScore() {
        // Committing with no star picked shows a tip and keeps the dialog open for a choice.
        if (score == 0) {
            ToastUtils.showToast(R.string.praise_commit_tips);
            return;
        }
        // Scores 1 and 2 share one message and score 3 has its own; both cases then close the
        // dialog.
        if (score <= 2) {
            ToastUtils.showToast(R.string.score_2_tips);
            dismiss();
            return;
        }
        if (score == 3) {
            ToastUtils.showToast(R.string.score_3_tips);
            dismiss();
            return;
        }
        // Reached only for scores 4 and 5; the dialog stays open after the store is opened.
        AppUtils.openAppStore(getContext());
    }

    private void setScore(int score) {
        this.score = score;
        // Every star is reset first so a lower score clears the stars above it, then the switch
        // lights stars 1 through score. Example: going from 5 to 2 resets all five and re-enables
        // stars 1 and 2.
        mStarIV1.setImageResource(R.mipmap.ic_star_unable);
        mStarIV2.setImageResource(R.mipmap.ic_star_unable);
        mStarIV3.setImageResource(R.mipmap.ic_star_unable);
        mStarIV4.setImageResource(R.mipmap.ic_star_unable);
        mStarIV5.setImageResource(R.mipmap.ic_star_unable);
        switch (this.score) {
            case 1:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 2:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 3:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 4:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                mStarIV4.setImageResource(R.mipmap.ic_star_enable);
                break;
            case 5:
                mStarIV1.setImageResource(R.mipmap.ic_star_enable);
                mStarIV2.setImageResource(R.mipmap.ic_star_enable);
                mStarIV3.setImageResource(R.mipmap.ic_star_enable);
                mStarIV4.setImageResource(R.mipmap.ic_star_enable);
                mStarIV5.setImageResource(R.mipmap.ic_star_enable);
                break;
        }
    }

}

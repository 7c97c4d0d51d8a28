package com.lm.journal.an.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import com.lm.journal.an.R;
import com.lm.journal.an.base.BaseActivity;
import com.lm.journal.an.bean.diary.BaseViewProperty;
import com.lm.journal.an.bean.diary.DiaryBgItem;
import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.bean.diary.TemplateProperty;
import com.lm.journal.an.db.table.DiaryTable;
import com.lm.journal.an.weiget.diary.DiaryBaseTextView;
import com.lm.journal.an.weiget.diary.DiaryBaseView;
import com.lm.journal.an.weiget.diary.LaceParentLayout;
import com.lm.journal.an.weiget.diary.RectView;
import com.warkiz.widget.IndicatorSeekBar;
import app.dialog.LoadingDialogHelper;
import app.diary.listener.ColorPickerCallback;
import app.listener.DiaryCallback;
import app.util.FileUtils;
import app.util.AppUtils;
import app.util.Logger;
import app.util.DiaryHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * 绘制界面/编写日记
 */
public class DiaryEditActivity extends BaseActivity implements DiaryCallback, RectView.RectEndListener, ColorPickerCallback {

  public int mAddStickerType;

  @BindView(R.id.rl_paint_fun_layout)
  public RelativeLayout mPaintFunRl;

  @BindView(R.id.ll_text_fun_layout)
  public LinearLayout mTextFunLayoutLL;

  @BindView(R.id.rl_text_font_color_bottom)
  public RelativeLayout mTextFontColorBottomRL;

  @BindView(R.id.sv_font_list)
  public NestedScrollView mFontListSV;

  @BindView(R.id.sv_text_color_layout)
  public NestedScrollView mTextColorLayoutSV;

  @BindView(R.id.iv_text_bold)
  public ImageView mTextBoldIV;

  @BindView(R.id.ll_bottom_pic_transparency_color)
  public LinearLayout mBottomPicTransparencyColorLL;

  @BindView(R.id.iv_layer)
  public ImageView mLayerIV;

  @BindView(R.id.tv_layer)
  public TextView mLayerTV;

  @BindView(R.id.ll_paint_size_top)
  public LinearLayout mPaintSizeTopLL;

  @BindView(R.id.ll_paint_line_top)
  public LinearLayout mPaintLineTopLL;

  @BindView(R.id.seekBarPic)
  public IndicatorSeekBar mSeekBarPic;

  @BindView(R.id.rectView)
  public RectView mRectView;

  @BindView(R.id.fl_custom_bg)
  public FrameLayout mCustomBgView;

  @BindView(R.id.laceParentLayout)
  public LaceParentLayout mLaceParentLayout;

  @BindView(R.id.fl_diary_root)
  public FrameLayout mRootView;

  @BindView(R.id.ll_layer_open)
  public LinearLayout mLayerOpenLL;

  @BindView(R.id.ll_more_open)
  public LinearLayout mMoreOpenLL;

  public int mCustomBgColor;

  /**
   * 是否内部点击选择了vip专属贴纸、蕾丝背景，用于保存跳转到保存页
   */
  public boolean mIsUseBgVip, mIsUseVipLace, mIsUseVipSticker;

  /**
   * 是否选择了蕾丝
   */
  public boolean mIsUseLace;

  public boolean mIsInLaceEdit;

  /**
   * 查看图层是否打开
   */
  public boolean mIsShowTuceng;

  public int mCurrentLaceMode;//当前选择的蕾丝模式

  /**
   * The page count starts at 1, and undo and redo keep it between 1 and 15.
   */
  public int mDiaryPage = 1;

  /**
   * The last element of each list is the top of its stack. Revoke moves entries to mRestoreList,
   * and restore moves them back.
   */
  public List<BaseViewProperty> mRevokeList = new ArrayList<>();
  public List<BaseViewProperty> mRestoreList = new ArrayList<>();

  public View mCurrentView;

  public DiaryBgItem mDiaryBgItem;

  public DiaryTable mDiaryTable;

  public Dialog mLoadDialog;

  private void onClickPicTransparencyConfirm() {
    mIsInLaceEdit = false;
    mBottomPicTransparencyColorLL.setVisibility(View.GONE);
    if (mCurrentView instanceof DiaryBaseView) {
      ((DiaryBaseView) mCurrentView).setEditable(false);
    }
    mIsShowTuceng = false;
    mLayerOpenLL.setVisibility(View.GONE);
    mMoreOpenLL.setVisibility(View.GONE);
    mLayerIV.setImageResource(R.mipmap.ic_layer_press);
    mLayerTV.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color_press));
    // The edited view is released last, after its edit mode has been turned off above.
    mCurrentView = null;
  }

  private void onClickPicTransparencyDelete() {
    // The custom background list is captured before the view is removed, so the revoke entry can
    // rebuild the layer with this view still in it.
    RevokeProperty revokeProperty = new RevokeProperty();
    revokeProperty.setCustomBgList(getCustomBgList());
    mCustomBgView.removeView(mCurrentView);
    mBottomPicTransparencyColorLL.setVisibility(View.GONE);
    // Code 1 records a view deletion. The draft is saved right after, so the deletion is kept.
    diaryChangeListener(mCurrentView, 1, revokeProperty);
    saveDraft();
  }

  private void onClickRestore() {
    try {
      if (mRestoreList.size() > 0) {
        removeScreenColorPicker();
        // The newest undone entry goes back onto the revoke stack before its effect is replayed.
        // If the replay throws, the entry stays moved, and the catch block only refreshes the
        // buttons.
        BaseViewProperty property = mRestoreList.get(mRestoreList.size() - 1);
        mRevokeList.add(property);
        mRestoreList.remove(property);
        property.setOperateListener(new BaseViewProperty.OperateListener() {
          @Override
          public void operateAddPage() {
            // Pages are kept between 1 and 15, so redo of an add or undo of a delete stops at 15.
            if (mDiaryPage < 15) {
              addPage();
            }
          }

          @Override
          public void operateDelPage() {
            if (mDiaryPage > 1) {
              delPage();
            }
          }


          @Override
          public void operateBg() {
            // A non-zero custom colour means the saved background was a solid colour. Its picture
            // layer is then rebuilt from the saved list.
            if (property.getCustomBgColor() != 0) {
              mCustomBgColor = property.getCustomBgColor();
              setCustomColorBg(mCustomBgColor);
              mCustomBgView.removeAllViews();
              if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                mCustomBgView.removeAllViews();
                restoreCustomBg(property.getCustomBgList());
              }

            } else {
              if (property.getDiaryBgItem() != null) {
                mDiaryBgItem = property.getDiaryBgItem();

                // A background item without a body image sign falls back to the initial
                // background.
                if (TextUtils.isEmpty(mDiaryBgItem.bodyImageSign)) {
                  initBg();
                } else {
                  setBg(mDiaryBgItem, property.getCustomBgColor(), true);
                  mCustomBgView.removeAllViews();
                  if (property.getCustomBgList() != null && property.getCustomBgList().size() > 0) {
                    mCustomBgView.removeAllViews();
                    restoreCustomBg(property.getCustomBgList());
                  }
                }

              } else {
                initBg();
              }
            }
          }

          @Override
          public void operateAddView(boolean isInCustomBg) {
            if (isInCustomBg) {
              // A picture in the custom background is reloaded from its saved local path and url
              // before it is re-added.
              if (property.getView() != null && property.getCustomBean() != null) {
                ((DiaryBaseView) property.getView()).setLocalImagePath(property.getCustomBean().getLocalUrl());
                ((DiaryBaseView) property.getView()).setImagePath(property.getCustomBean().getUrl());
                ((DiaryBaseView) property.getView()).loadPic();
              }
              mCustomBgView.addView(property.getView());
            } else {
              mRootView.addView(property.getView());
            }
          }

          @Override
          public void operateDelView(boolean isInCustomBg) {
            if (isInCustomBg) {
              mCustomBgView.removeView(property.getView());
            } else {
              mRootView.removeView(property.getView());
            }
          }

          @Override
          public void operateChangeAlpha(int progress, int color) {
            setSeekBarListener((DiaryBaseView) property.getView());
            mSeekBarPic.setProgress(progress);
          }

          @Override
          public void operateChangeIndex(boolean isInCustomBg) {
            if (isInCustomBg) {
              mCustomBgView.removeView(property.getView());
              // The view was removed above, so the child count no longer includes it. Larger
              // indexes are appended, since addView with an index beyond the child count throws.
              // For example, with 3 children, removing one leaves 2, and a z index of 3 appends at
              // the end.
              if (property.getZ_index() > mCustomBgView.getChildCount()) {
                mCustomBgView.addView(property.getView());
              } else {
                mCustomBgView.addView(property.getView(), property.getZ_index());
              }
            } else {
              mRootView.removeView(property.getView());
              if (property.getZ_index() > mRootView.getChildCount()) {
                mRootView.addView(property.getView());
              } else {
                mRootView.addView(property.getView(), property.getZ_index());
              }
            }
          }

          @Override
          public void operateTemplate() {
            // Restore passes 1 to revokeOrRestoreTemplate, and revoke passes 0.
            revokeOrRestoreTemplate((TemplateProperty) property, 1);
          }

          @Override
          public void operateChangeCustomBg() {
            if (property.getCustomBean() != null && property.getCustomBean().getIndex() != null) {
              for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == property.getCustomBean().getIndex()) {
                  ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(FileUtils.getDiaryPictureDir() + AppUtils.getFileNameFromUrl(property.getCustomBean().getLocalUrl()));
                  ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(AppUtils.getFileNameFromUrl(property.getCustomBean().getUrl()));
                  ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                  break;
                }
              }
            }
          }

          @Override
          public void operateRectDelete() {

          }
        });
        property.restore();
        setRevokeImg(mRevokeList.size() > 0);
        setRestoreImg(mRestoreList.size() > 0);
        clearUI();
      }
    } catch (Exception e) {
      // Keeps the undo and redo buttons in step with the stack sizes even when a replay fails
      // partway.
      setRevokeImg(mRevokeList.size() > 0);
      setRestoreImg(mRestoreList.size() > 0);
      e.printStackTrace();
    }
  }

  private void onClickRevoke() {
    try {
      if (mRevokeList.size() > 0) {
        removeScreenColorPicker();
        BaseViewProperty property = mRevokeList.get(mRevokeList.size() - 1);
        // An entry of type 19 is never undone: returning here leaves it on top of mRevokeList, so
        // while it is the newest entry every further revoke stops at it.
        if (property.getType() == 19) {
          return;
        }
        // The entry leaves mRevokeList before property.revoke runs, so the callbacks below that
        // read the last element of mRevokeList see the state before this step, not the step being
        // undone.
        mRestoreList.add(property);
        mRevokeList.remove(property);
        property.setOperateListener(new BaseViewProperty.OperateListener() {
          @Override
          public void operateAddPage() {
            // Undo of an added page never removes the last remaining page.
            if (mDiaryPage > 1) {
              onClickDelPage();
            }
          }

          @Override
          public void operateDelPage() {
            if (mDiaryPage < 15) {
              addPage();
            }
          }

          @Override
          public void operateBg() {
            // With nothing left to revoke, the page goes back to its initial background.
            if (mRevokeList.size() == 0) {
              initBg();
            } else {
              // The background to return to is taken from the entry now on top of the revoke
              // stack. A solid colour wins over a template background, which wins over a plain
              // background item.
              BaseViewProperty up_property = mRevokeList.get(mRevokeList.size() - 1);
              //纯色
              if (up_property.getCustomBgColor() != 0) {
                mCustomBgColor = up_property.getCustomBgColor();
                setCustomColorBg(mCustomBgColor);
                if (up_property.getCustomBgList() != null && up_property.getCustomBgList().size() > 0) {
                  mCustomBgView.removeAllViews();
                  restoreCustomBg(up_property.getCustomBgList());
                }
              } else if ((up_property instanceof TemplateProperty)) {
                TemplateProperty temp_property = (TemplateProperty) up_property;
                if (temp_property.getNewBg() != null) {
                  mDiaryBgItem = temp_property.getNewBg();
                  setBg(mDiaryBgItem, up_property.getCustomBgColor(), true);

                  if (up_property.getCustomBgList() != null && up_property.getCustomBgList().size() > 0) {
                    initBg();
                    mCustomBgView.removeAllViews();
                    restoreCustomBg(up_property.getCustomBgList());
                  }
                } else {
                  initBg();
                }
              } else if (up_property.getDiaryBgItem() != null) {
                mDiaryBgItem = up_property.getDiaryBgItem();

                setBg(mDiaryBgItem, up_property.getCustomBgColor(), true);
                if (up_property.getCustomBgList() != null && up_property.getCustomBgList().size() > 0) {
                  mCustomBgView.removeAllViews();
                  restoreCustomBg(up_property.getCustomBgList());
                }
              } else {
                if (up_property.getCustomBgList() != null && up_property.getCustomBgList().size() > 0) {
                  initBg();
                  mCustomBgView.removeAllViews();
                  restoreCustomBg(up_property.getCustomBgList());
                } else {
                  initBg();
                }

              }
            }
          }


          @Override
          public void operateAddView(boolean isInCustomBg) {
            if (isInCustomBg) {
              // The child is matched by insert index rather than by view identity, and only the
              // first match is removed.
              for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                if (((DiaryBaseView) property.getView()).getInsertIndex() == ((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex()) {
                  mCustomBgView.removeView(mCustomBgView.getChildAt(i));
                  break;
                }
              }
            } else {
              mRootView.removeView(property.getView());
            }
          }

          @Override
          public void operateDelView(boolean isInCustomBg) {
            if (isInCustomBg) {
              mCustomBgView.addView(property.getView(), property.getOld_z_index());
            } else {
              mRootView.addView(property.getView(), property.getOld_z_index());
            }
          }

          @Override
          public void operateChangeAlpha(int progress, int color) {
            setSeekBarListener((DiaryBaseView) property.getView());
            mSeekBarPic.setProgress(progress);
          }

          @Override
          public void operateChangeIndex(boolean isInCustomBg) {
            if (isInCustomBg) {
              mCustomBgView.removeView(property.getView());
              if (property.getOld_z_index() > mCustomBgView.getChildCount()) {
                mCustomBgView.addView(property.getView());
              } else {
                mCustomBgView.addView(property.getView(), property.getOld_z_index());
              }
            } else {
              mRootView.removeView(property.getView());
              // The same bound as in restore, using the index the view had before the change.
              if (property.getOld_z_index() > mRootView.getChildCount()) {
                mRootView.addView(property.getView());
              } else {
                mRootView.addView(property.getView(), property.getOld_z_index());
              }
            }
            setRevokeAndRestoreImg();
            clearUI();
          }

          @Override
          public void operateTemplate() {
            revokeOrRestoreTemplate((TemplateProperty) property, 0);
          }

          @Override
          public void operateChangeCustomBg() {
            // Like operateBg, this reloads the picture recorded by the entry below the one being
            // undone.
            BaseViewProperty up_property = mRevokeList.get(mRevokeList.size() - 1);
            if (up_property.getCustomBean() != null && up_property.getCustomBean().getIndex() != null) {
              for (int i = 0; i < mCustomBgView.getChildCount(); i++) {
                if (((DiaryBaseView) mCustomBgView.getChildAt(i)).getInsertIndex() == up_property.getCustomBean().getIndex()) {
                  ((DiaryBaseView) mCustomBgView.getChildAt(i)).setLocalImagePath(FileUtils.getDiaryPictureDir() + AppUtils.getFileNameFromUrl(up_property.getCustomBean().getLocalUrl()));
                  ((DiaryBaseView) mCustomBgView.getChildAt(i)).setImagePath(AppUtils.getFileNameFromUrl(up_property.getCustomBean().getUrl()));
                  ((DiaryBaseView) mCustomBgView.getChildAt(i)).loadPic();
                  break;
                }
              }
            }
          }

          @Override
          public void operateRectDelete() {
            clearUI();
          }
        });
        property.revoke(mRevokeList);
        setRevokeAndRestoreImg();
        clearUI();

      }
    } catch (Exception e) {
      setRevokeAndRestoreImg();
      e.printStackTrace();
    }
  }

  private void onClickSave() {
    removeScreenColorPicker();
    if (AppUtils.isThrottleElapsed() && diaryIsChanged()) {
      // The selection rectangle is hidden before the screenshot so it does not appear in the
      // captured image.
      mRectView.setVisibility(View.GONE);
      screenShots(false);
      mDiaryTable.content = getContent().toString();
      // The vip flag is only ever set to true here, never cleared, once any vip background, lace
      // or sticker was chosen.
      if (mIsUseBgVip || mIsUseVipLace || mIsUseVipSticker) {
        Logger.logError("is show vip material = true");
        mDiaryTable.isVip = true;
      }
      // The diary is passed to the save screen through a static field rather than the intent.
      DiaryHelper.draftTable = mDiaryTable;//跳转到保存页面
      startActivity(new Intent(this, DiarySaveActivity.class));
      // Passing 0 and 0 turns off the transition animation between the two screens.
      overridePendingTransition(0, 0);
    }
  }

  //保存为草稿
  private void onClickSaveDraft() {
    removeScreenColorPicker();
    if (AppUtils.isThrottleElapsed() && diaryIsChanged()) {
      mRectView.setVisibility(View.GONE);
      // The dialog is kept in a field so it can be dismissed after the draft screenshot finishes.
      mLoadDialog = LoadingDialogHelper.showCancelableLoadingRes(this, R.string.saving);
      screenShots(true);
    }
  }

  private void onClickTabText() {
    mIsUseLace = false;
    // Lace mode and the dirty flag are reset before leaving, so the result returns to a non-lace
    // editor.
    DiaryHelper.dirtyFlag = false;
    mLaceParentLayout.setInLaceMode(false);
    startActivityForResult(new Intent(this, DiaryTextActivity.class), 7);
    overridePendingTransition(0, 0);
  }

  private void onClickTabBg() {
    mIsUseLace = false;
    DiaryHelper.dirtyFlag = false;
    mLaceParentLayout.setInLaceMode(false);
    Intent intent = new Intent(this, DiaryBgActivity.class);
    intent.putExtra("is_from_edit_diary", true);
    // Request codes used by this screen are text 7, background 4, template 3, sticker 11 and paint
    // 10.
    startActivityForResult(intent, 4);//跳转到背景选择界面
    overridePendingTransition(0, 0);
  }

  private void onClickTabPaint() {
    // With the paint panel hidden, the paint screen opens in mode 1 with no draw index.
    if (mPaintFunRl.getVisibility() == View.GONE) {
      DiaryPaintActivity.start(this, 10, 1, -1);
    } else {
      //找到当前的模式
      int DrawIndex = -1;
      if (mPaintSizeTopLL.getVisibility() == View.VISIBLE) {
        DrawIndex = 3;
      }
      // If both top bars are visible, the line bar wins because it is checked last.
      if (mPaintLineTopLL.getVisibility() == View.VISIBLE) {
        DrawIndex = 4;
      }
      // Lace mode 0 maps to mode 2, and mode 2 maps to 3. Every other lace mode maps to 4.
      if (mCurrentLaceMode == 0) {
        DiaryPaintActivity.start(this, 10, 2, DrawIndex);
      } else if (mCurrentLaceMode == 2) {
        DiaryPaintActivity.start(this, 10, 3, DrawIndex);
      } else {
        DiaryPaintActivity.start(this, 10, 4, DrawIndex);
      }
    }
  }

  private void onClickTabSticker() {
    startActivityForResult(new Intent(this, DiaryStickerActivity.class), 11);
    overridePendingTransition(0, 0);
    // Sticker type 0 is set as the picker opens, before its result comes back.
    mAddStickerType = 0;
  }

  private void onClickTabPicture() {
    openAlbum(false);
  }

  private void onClickTabTemplate() {
    mIsUseLace = false;
    DiaryHelper.dirtyFlag = false;
    mLaceParentLayout.setInLaceMode(false);
    Intent intent = new Intent(this, DiaryTemplateActivity.class);
    intent.putExtra("is_from_edit_diary", true);
    startActivityForResult(intent, 3);
    overridePendingTransition(0, 0);
  }

  private void onClickTextTab(int type) {
    setTextTabUI(type);
    // Type 4 shows the colour picker, 3 the colour list, 2 the font list, and 1 edits the text.
    // Other values only update the tab UI.
    switch (type) {
      case 4:
        mTextFontColorBottomRL.setVisibility(View.VISIBLE);
        mFontListSV.setVisibility(View.GONE);
        mTextColorLayoutSV.setVisibility(View.GONE);
        showTextColorPicker();
        break;
      case 3:
        mTextFontColorBottomRL.setVisibility(View.VISIBLE);
        mFontListSV.setVisibility(View.GONE);
        mTextColorLayoutSV.setVisibility(View.VISIBLE);
        hideTextColorPicker();
        break;
      case 2:
        mTextFontColorBottomRL.setVisibility(View.VISIBLE);
        mFontListSV.setVisibility(View.VISIBLE);
        mTextColorLayoutSV.setVisibility(View.GONE);
        hideTextColorPicker();
        break;
      case 1:
        modifyText(this.mCurrentView);
        break;
    }
  }

  private void onClickTextBold() {
    if (mCurrentView instanceof DiaryBaseTextView) {
      RevokeProperty property = new RevokeProperty();
      // The bold state before the toggle is stored, so code 13 can restore it on undo.
      property.setBold(((DiaryBaseTextView) mCurrentView).getIsBold());
      boolean bold = !((DiaryBaseTextView) mCurrentView).getIsBold();
      mTextBoldIV.setImageResource(bold ? R.mipmap.ic_text_bold_press : R.mipmap.ic_text_bold);
      ((DiaryBaseTextView) mCurrentView).setIsBold(bold);
      diaryChangeListener(mCurrentView, 13, property);
    }
  }

  private void onClickTextConfirm() {
    mTextFunLayoutLL.setVisibility(View.GONE);
    clearTextSelectUI();
    clearUI();
  }

}

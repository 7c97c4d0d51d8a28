/*
 * Records a template switch as the old and new page states side by side: for each one, the list of
 * view properties, the background item and the total page height. It only stores these values. It
 * overrides no revoke or restore, so any replay of this record runs through BaseViewProperty or
 * through code that reads these fields.
 */
package com.lm.journal.an.bean.diary;

import java.util.List;

public class TemplateProperty extends BaseViewProperty{
    //当前模版的数据
    public List<BaseViewProperty> baseViewProperties;
    //当前模版的背景
    public DiaryBgItem diaryBg;
    //新模版的数据
    public List<BaseViewProperty> newBaseViewProperties;
    //新模版的背景
    public DiaryBgItem newBg;

    /**
     * Page height before the switch, paired with newTotalHeight; both are doubles that stay 0
     * until set.
     */
    public double totalHeight;

    public double newTotalHeight;

    public List<BaseViewProperty> getBaseViewProperties() {
        return baseViewProperties;
    }

    /**
     * Keeps the given list reference, so later changes to that list remain visible here.
     */
    public void setBaseViewProperties(List<BaseViewProperty> baseViewProperties) {
        this.baseViewProperties = baseViewProperties;
    }

    public DiaryBgItem getDiaryBg() {
        return diaryBg;
    }

    public void setDiaryBg(DiaryBgItem diaryBg) {
        this.diaryBg = diaryBg;
    }

    public List<BaseViewProperty> getNewBaseViewProperties() {
        return newBaseViewProperties;
    }

    public void setNewBaseViewProperties(List<BaseViewProperty> newBaseViewProperties) {
        this.newBaseViewProperties = newBaseViewProperties;
    }

    public DiaryBgItem getNewBg() {
        return newBg;
    }

    public void setNewBg(DiaryBgItem newBg) {
        this.newBg = newBg;
    }

    public double getTotalHeight() {
        return totalHeight;
    }

    public void setTotalHeight(double totalHeight) {
        this.totalHeight = totalHeight;
    }

    public double getNewTotalHeight() {
        return newTotalHeight;
    }

    public void setNewTotalHeight(double newTotalHeight) {
        this.newTotalHeight = newTotalHeight;
    }
}

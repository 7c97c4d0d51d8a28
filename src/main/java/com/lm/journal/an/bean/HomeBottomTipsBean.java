/*
 * Holds an item index to flag, a list of integers and a color string.
 */
package com.lm.journal.an.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomTipsBean {
    // 需要提示的item索引
    public int index;
    public List<Integer> list = new ArrayList<>();
    public String colorRes;
}

package com.lm.journal.an.bean.diary;

/**
 * An entry of SearchShopEntity.resList. No caller reads its fields.
 */
public class HandpickDetailBean {
}

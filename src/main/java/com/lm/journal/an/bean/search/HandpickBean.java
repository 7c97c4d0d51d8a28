package com.lm.journal.an.bean.search;

/**
 * An entry of SearchShopEntity.resCate. No caller reads its fields.
 */
public class HandpickBean {
}

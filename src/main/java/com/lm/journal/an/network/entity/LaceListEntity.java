/*
 * Adds only a list of LaceDetailEntity to the inherited response codes.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * @desc 笔刷（花边、胶带、图案）列表
 */
public class LaceListEntity extends Base2Entity {

    public List<LaceDetailEntity> list;
}

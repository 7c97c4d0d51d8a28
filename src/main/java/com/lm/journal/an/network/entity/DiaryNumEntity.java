/*
 * Adds a single plain int count, which reads 0 until set.
 */
package com.lm.journal.an.network.entity;

/**
 * @desc 云端日记总数
 */
public class DiaryNumEntity extends Base2Entity {

    public int count;
}

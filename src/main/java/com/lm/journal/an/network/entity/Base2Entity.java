package com.lm.journal.an.network.entity;

/**
 * Base of the API response entities: reCode, reMsg, busCode and busMsg come from BaseEntity.
 * busCode "0" is business success; any other code comes with busMsg for the user.
 */
public class Base2Entity extends BaseEntity {
}

package com.lm.journal.an.bean.diary;

import java.io.Serializable;

/**
 * A font of a template. DiaryTemplateTable stores its fontList as a Java-serialized blob, so this
 * class must stay Serializable. No caller fills or reads its fields yet (fontList is passed null).
 */
public class FontItem implements Serializable {
}

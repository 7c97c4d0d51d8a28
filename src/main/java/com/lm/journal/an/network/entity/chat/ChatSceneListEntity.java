package com.lm.journal.an.network.entity.chat;

import com.lm.journal.an.network.entity.Base2Entity;

import java.io.Serializable;
import java.util.List;

/**
 * @desc AI 场景列表
 */
public class ChatSceneListEntity extends Base2Entity {

    public List<DataBean> list;

    /**
     * Passed between screens as a Serializable extra, so the nested beans are Serializable too.
     */
    public static class DataBean implements Serializable {
        public String sceneId;
        public String sceneName;
        public String coverImg;
        // "chat" 对话；其它为填写参数的模块
        public String type;
        public List<ParamBean> paramList;

        public static class ParamBean implements Serializable {
            public String paramKey;
            public String paramName;
            public String paramValue;
            public String defaultValue;
            // 1 必填
            public int isRequired;
            public int limitNum;
            // 以下两个字段只在本地使用：AI 回复行的 type 为 "chat_ai"，status 0 完成 1 生成中 2 失败
            public String type;
            public int status;
        }
    }
}

/*
 * Online parameters as key-value pairs, plus jump locations. Each location, named by showLoc,
 * groups the JumpDTO entries shown there.
 */
package com.lm.journal.an.network.entity;

import java.util.List;

/**
 * @desc 在线参数
 */
public class OnlineEntity extends Base2Entity {

    public List<OnlineParamListDTO> onlineParamList;
    public List<JumpLocListDTO> jumpLocList;

    public static class JumpLocListDTO {
        public String showLoc;
        public List<JumpDTO> jumpList;
    }

    public static class OnlineParamListDTO {
        public String key;
        public String value;
    }

}

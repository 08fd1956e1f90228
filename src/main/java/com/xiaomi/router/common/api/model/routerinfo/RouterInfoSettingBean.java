/*
 * Plain holder for name_gov, wifi_protocol and a list of RouterConfig entries, each holding a
 * name, icon and des string.
 */
package com.xiaomi.router.common.api.model.routerinfo;

import java.util.List;

public class RouterInfoSettingBean {
    public String name_gov;
    public String wifi_protocol;
    public List<RouterInfoSettingBean.RouterConfig> router_config;

    public class RouterConfig {
        public String name;
        public String icon;
        public String des;
    }
}

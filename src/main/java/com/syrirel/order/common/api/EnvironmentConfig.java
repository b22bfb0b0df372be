package com.syrirel.order.common.api;

import com.zenbetec.environmentswitcher.annotation.Environment;

/**
 * Read for its annotations. isRelease marks online as the release environment.
 */
public class EnvironmentConfig {
    @com.zenbetec.environmentswitcher.annotation.Module
    private class App {

        @Environment(url = "http://market.example/", alias = "正式", isRelease = true)
        private String online;

        @Environment(url = "http://192.168.0.168:80/market/", alias = "测试")
        private String test;
    }

    //添加模块时，将写好的 App 整个类抄下来，加上 @Module 注解，修改类名即可
    //Module 中的成员变量必须为 private，且用 @Environment 标注
}

package com.zenbetec.environmentswitcher.bean;

import java.util.ArrayList;

/**
 * One module (for example "App") and the environments it can use.
 */
public class ModuleBean {
    private final String name;
    private final String alias;
    private final ArrayList<EnvironmentBean> environments = new ArrayList<>();

    public ModuleBean(String name, String alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * The live list: environments added to it belong to this module.
     */
    public ArrayList<EnvironmentBean> getEnvironments() {
        return environments;
    }
}

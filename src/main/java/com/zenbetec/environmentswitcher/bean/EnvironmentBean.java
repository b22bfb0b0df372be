/*
 * Fixed value for one selectable environment, with a link back to its ModuleBean. equals and
 * hashCode use the same four values: name, url, alias and the module's name. So two beans built
 * apart from the same data match and hash alike, and that is how the switcher screen finds the
 * current environment.
 */
package com.zenbetec.environmentswitcher.bean;

import android.text.TextUtils;

/**
 * One environment of a module: its name, base url and the alias shown in the switcher.
 */
public class EnvironmentBean {
    private final String name;
    private final String url;
    private final String alias;
    private final ModuleBean module;

    public EnvironmentBean(String name, String url, String alias, ModuleBean module) {
        this.name = name;
        this.url = url;
        this.alias = alias;
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getAlias() {
        return alias;
    }

    public ModuleBean getModule() {
        return module;
    }

    /**
     * Equal when name, url and alias are equal and both belong to modules of the same name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EnvironmentBean)) {
            return false;
        }
        EnvironmentBean other = (EnvironmentBean) o;
        // TextUtils.equals treats two nulls as equal, so two beans that both have no alias still
        // match.
        return TextUtils.equals(name, other.name)
                && TextUtils.equals(url, other.url)
                && TextUtils.equals(alias, other.alias)
                && TextUtils.equals(moduleName(), other.moduleName());
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (alias != null ? alias.hashCode() : 0);
        String moduleName = moduleName();
        // The module's name is hashed as in equals, so equal beans always give the same hash code.
        result = 31 * result + (moduleName != null ? moduleName.hashCode() : 0);
        return result;
    }

    private String moduleName() {
        // A bean with no module acts as if its module name were null, in both equals and hashCode.
        return module == null ? null : module.getName();
    }
}

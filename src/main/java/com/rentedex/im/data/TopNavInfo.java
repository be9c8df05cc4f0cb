/*
 * Serializable holder for a top navigation item list and its config, both null until set.
 */
package com.rentedex.im.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization also needs a non-null item list's TopNavItem entries and a non-null
 * ConfigInfo to be serializable, or writing throws NotSerializableException.
 */
public final class TopNavInfo implements Serializable {
    private ArrayList<TopNavItem> definitionDtoList;
    private ConfigInfo configInfo;

    public final ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public final void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public final ArrayList<TopNavItem> getDefinitionDtoList() {
        return this.definitionDtoList;
    }

    public final void setDefinitionDtoList(ArrayList<TopNavItem> definitionDtoList) {
        this.definitionDtoList = definitionDtoList;
    }
}

/*
 * Holds one skinnable attribute as a pair: the attribute name that SkinView switches on, and the
 * resource id it resolves through SkinResourcess.
 */
package com.rentedex.a9common.skinlibrary.view;

public class SkinAttrParms {

    public String attrName;
    public int id;

    public SkinAttrParms(String attrName, int id) {
        this.attrName = attrName;
        this.id = id;
    }

    public String getAttrName() {
        return attrName;
    }

    public int getId() {
        return id;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public void setId(int id) {
        this.id = id;
    }
}

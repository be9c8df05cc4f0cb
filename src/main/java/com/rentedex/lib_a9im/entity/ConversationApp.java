/*
 * Holds three mutable values for one item: an int name id, a background color kept as a String and
 * an int icon, each readable through a getter and replaceable through a setter.
 */
package com.rentedex.lib_a9im.entity;

public class ConversationApp {

    private int nameStringID;
    private String backColor;
    private int icon;

    public ConversationApp(int nameStringID, String backColor, int icon) {
        this.nameStringID = nameStringID;
        this.backColor = backColor;
        this.icon = icon;
    }

    public String getBackColor() {
        return backColor;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * getName and setName read and write nameStringID, an int rather than a String.
     */
    public int getName() {
        return nameStringID;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(int nameStringID) {
        this.nameStringID = nameStringID;
    }
}

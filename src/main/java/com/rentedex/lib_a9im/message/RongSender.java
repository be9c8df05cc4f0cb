/*
 * Plain holder for a flag that says whether to show the sender, the sender text and an item title.
 * It has only getters and setters, with no logic or validation.
 */
package com.rentedex.lib_a9im.message;

public class RongSender {
    private boolean showSender;
    private String sender;
    private String itemTitle;


    public String getItemTitle() {
        return itemTitle;
    }

    public String getSender() {
        return sender;
    }

    public boolean isShowSender() {
        return showSender;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setShowSender(boolean showSender) {
        this.showSender = showSender;
    }
}

/*
 * Holds a search result. It has id, name and type strings, two separate count strings (totle and
 * total), four watermark settings kept as Strings, and the matching members in children. Every
 * field is public and has a plain getter and setter with no checks or conversion.
 */
package com.rentedex.lib_a9im.fragment.contact_maybe_delete;

import java.util.List;

public class ServerSearchMemberResultEntity {
    public String id;
    public String name;
    public String type;
    /**
     * totle and total are stored separately, so setting one leaves the other unchanged; both are
     * Strings and need parsing for any numeric use.
     */
    public String totle;
    public String total;
    public String waterMarkTime;
    /**
     * waterMarkEnable is a String, not a boolean; this class does no conversion.
     */
    public String waterMarkEnable;
    public String waterMarkName;
    public String waterMarkDeptName;
    /**
     * Stays null until set. The list is stored and returned by reference, so changes made through
     * a returned list show up here.
     */
    public List<ServerSearchMemberEntity> children;

    public List<ServerSearchMemberEntity> getChildren() {
        return children;
    }

    public void setChildren(List<ServerSearchMemberEntity> children) {
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotle() {
        return totle;
    }

    public void setTotle(String totle) {
        this.totle = totle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWaterMarkDeptName() {
        return waterMarkDeptName;
    }

    public void setWaterMarkDeptName(String waterMarkDeptName) {
        this.waterMarkDeptName = waterMarkDeptName;
    }

    public String getWaterMarkEnable() {
        return waterMarkEnable;
    }

    public void setWaterMarkEnable(String waterMarkEnable) {
        this.waterMarkEnable = waterMarkEnable;
    }

    public String getWaterMarkName() {
        return waterMarkName;
    }

    public void setWaterMarkName(String waterMarkName) {
        this.waterMarkName = waterMarkName;
    }

    public String getWaterMarkTime() {
        return waterMarkTime;
    }

    public void setWaterMarkTime(String waterMarkTime) {
        this.waterMarkTime = waterMarkTime;
    }

}

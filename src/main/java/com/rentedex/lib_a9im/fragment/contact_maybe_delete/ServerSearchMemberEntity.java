/*
 * Holds one search result member as public String fields. Most accessors have short names:
 * getP/setP map to parent, getAId to accountId, getDId to deptId and getDN to deptName. Likewise
 * getPId maps to parentId, getPN to parentName, getI to memberId, getImg to imgUrl, getN to name
 * and getT to type. Each getter returns its field unchanged, null included, since every null check
 * returns the same value as the plain return.
 */
package com.rentedex.lib_a9im.fragment.contact_maybe_delete;

public class ServerSearchMemberEntity {

    /**
     * id and memberId are separate fields; OnlineSearchAdapter reads memberId through getI, never
     * id.
     */
    public String id;
    public String name;   // 名称
    public String type;
    public String parent;
    public String accountId;
    public String deptId;
    public String deptName;
    public String parentId;
    public String parentName;
    public String memberId;
    public String imgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP() {
        return parent;
    }

    public void setP(String parent) {
        this.parent = parent;
    }

    public String getAId() {
        if (accountId == null) {
            return null;
        }
        return accountId;
    }

    public void setAId(String accountId) {
        this.accountId = accountId;
    }

    public String getDId() {
        if (deptId == null) {
            return null;
        }
        return deptId;
    }

    public void setDId(String deptId) {
        this.deptId = deptId;
    }

    public String getDN() {
        if (deptName == null) {
            return null;
        }
        return deptName;
    }

    public void setDN(String deptName) {
        this.deptName = deptName;
    }

    public String getPId() {
        if (parentId == null) {
            return null;
        }
        return parentId;
    }

    public void setPId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * OnlineSearchAdapter shows this value in each row's position text view.
     */
    public String getPN() {
        if (parentName == null) {
            return null;
        }
        return parentName;
    }

    public void setPN(String parentName) {
        this.parentName = parentName;
    }

    /**
     * OnlineSearchAdapter uses this value both as the row id, parsed as a long, and to look up the
     * avatar.
     */
    public String getI() {
        if (memberId == null) {
            return null;
        }
        return memberId;
    }

    public void setI(String memberId) {
        this.memberId = memberId;
    }

    public String getImg() {
        if (imgUrl == null) {
            return null;
        }
        return imgUrl;
    }

    public void setImg(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getN() {
        if (name == null) {
            return null;
        }
        return name;
    }

    public void setN(String name) {
        this.name = name;
    }

    public String getT() {
        if (type == null) {
            return null;
        }
        return type;
    }

    public void setT(String type) {
        this.type = type;
    }
}

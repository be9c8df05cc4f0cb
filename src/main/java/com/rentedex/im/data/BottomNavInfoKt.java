/*
 * Holds one constant, a JSON array text describing five bottom navigation menu entries, each an
 * object with the same set of fields. The indentation and line breaks inside the literal are only
 * formatting that a JSON parser skips. Editing it by hand means keeping it valid JSON: each entry
 * except the last needs a comma after its closing brace, and every inner quote stays escaped.
 */
package com.rentedex.im.data;

/**
 * No instance state; dataDefault is built only from string literals, so it is a compile-time
 * constant that other classes get inlined when compiled, and they must be recompiled to see a
 * change.
 */
public final class BottomNavInfoKt {
    /**
     * Five entries in order: message, to-do, workbench, address book and mine, with titles written
     * in Chinese and each description equal to its title. Every entry has canDelete true, an empty
     * children array, isLeaf false, openType WORKSPACE, sourceType MENU and the placeholder icon
     * text icon. id and key match in each entry, but appId repeats, as app-common-mobile and
     * ctp-user-mobile each appear twice, so appId cannot serve as a unique key. The first entry
     * has an empty url while the others hold a path starting with a slash.
     */
    public static final String dataDefault = "[\n" +
            "              {\n" +
            "                \"appId\":\"ctp-message\",\n" +
            "                \"canDelete\":true,\n" +
            "                \"children\":[\n" +
            "                  \n" +
            "                ],\n" +
            "                \"description\":\"消息\",\n" +
            "                \"icon\":\"icon\",\n" +
            "                \"id\":\"ctp-message\",\n" +
            "                \"isLeaf\":false,\n" +
            "                \"key\":\"ctp-message\",\n" +
            "                \"openType\":\"WORKSPACE\",\n" +
            "                \"sourceType\":\"MENU\",\n" +
            "                \"title\":\"消息\",\n" +
            "                \"url\":\"\"\n" +
            "              },\n" +
            "              {\n" +
            "                \"appId\":\"app-common-mobile\",\n" +
            "                \"canDelete\":true,\n" +
            "                \"children\":[\n" +
            "                  \n" +
            "                ],\n" +
            "                \"description\":\"待办\",\n" +
            "                \"icon\":\"icon\",\n" +
            "                \"id\":\"app-common-mobile-home\",\n" +
            "                \"isLeaf\":false,\n" +
            "                \"key\":\"app-common-mobile-home\",\n" +
            "                \"openType\":\"WORKSPACE\",\n" +
            "                \"sourceType\":\"MENU\",\n" +
            "                \"title\":\"待办\",\n" +
            "                \"url\":\"/app-common-mobile/home\"\n" +
            "              },\n" +
            "              {\n" +
            "                \"appId\":\"ctp-user-mobile\",\n" +
            "                \"canDelete\":true,\n" +
            "                \"children\":[\n" +
            "                  \n" +
            "                ],\n" +
            "                \"description\":\"工作台\",\n" +
            "                \"icon\":\"icon\",\n" +
            "                \"id\":\"ctp-user-mobile-app-home\",\n" +
            "                \"isLeaf\":false,\n" +
            "                \"key\":\"ctp-user-mobile-app-home\",\n" +
            "                \"openType\":\"WORKSPACE\",\n" +
            "                \"sourceType\":\"MENU\",\n" +
            "                \"title\":\"工作台\",\n" +
            "                \"url\":\"/ctp-user-mobile/app-home\"\n" +
            "              },\n" +
            "              {\n" +
            "                \"appId\":\"app-common-mobile\",\n" +
            "                \"canDelete\":true,\n" +
            "                \"children\":[\n" +
            "                  \n" +
            "                ],\n" +
            "                \"description\":\"通讯录\",\n" +
            "                \"icon\":\"icon\",\n" +
            "                \"id\":\"app-common-mobile-address-book\",\n" +
            "                \"isLeaf\":false,\n" +
            "                \"key\":\"app-common-mobile-address-book\",\n" +
            "                \"openType\":\"WORKSPACE\",\n" +
            "                \"sourceType\":\"MENU\",\n" +
            "                \"title\":\"通讯录\",\n" +
            "                \"url\":\"/organization-mobile/address-book\"\n" +
            "              },\n" +
            "              {\n" +
            "                \"appId\":\"ctp-user-mobile\",\n" +
            "                \"canDelete\":true,\n" +
            "                \"children\":[\n" +
            "                  \n" +
            "                ],\n" +
            "                \"description\":\"我的\",\n" +
            "                \"icon\":\"icon\",\n" +
            "                \"id\":\"ctp-user-mobile-home\",\n" +
            "                \"isLeaf\":false,\n" +
            "                \"key\":\"ctp-user-mobile-home\",\n" +
            "                \"openType\":\"WORKSPACE\",\n" +
            "                \"sourceType\":\"MENU\",\n" +
            "                \"title\":\"我的\",\n" +
            "                \"url\":\"/ctp-user-mobile/home\"\n" +
            "              }\n" +
            "            ]";
}

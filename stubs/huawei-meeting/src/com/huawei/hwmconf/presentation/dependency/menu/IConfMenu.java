// Stand-in for the Huawei meeting SDK's in-meeting menu item (vendor SDK, not served).
package com.huawei.hwmconf.presentation.dependency.menu;

public interface IConfMenu {
    int getId();

    int getImage();

    int getTextRes();
}

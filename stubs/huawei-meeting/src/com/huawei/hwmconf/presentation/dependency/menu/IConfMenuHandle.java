// Stand-in for the Huawei meeting SDK's com.huawei.hwmconf.presentation.dependency.menu.IConfMenuHandle (vendor SDK, not served): only what the in-tree SDK files
// (src/main/java/com/huawei) use; it does no work of its own.
package com.huawei.hwmconf.presentation.dependency.menu;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import java.util.List;

public interface IConfMenuHandle {
    List<IConfMenu> buildAudioCallMenuItems();

    List<IConfMenu> buildAudioConfAndVideoMenuItems(boolean isParticipantsOpen);

    List<IConfMenu> buildVideoCallMoreMenuItems();

    List<IConfMenu> buildConfMoreMenuItems();

    List<IConfMenu> buildParticipantMoreMenuItems();

    List<IConfMenu> buildParticipantItemMenuItems();

    void onClickCustomMenu(int menuId, ConfInfo confInfo);
}

/*
 * Supplies the default sets of conference menu entries through the IConfMenuHandle contract,
 * covering the call and conference toolbars, their "more" panels and the per-participant action
 * menu. Each builder creates a new ArrayList and new menu instances on every call, so a caller can
 * change a returned list without affecting later ones. Entries are appended in a fixed order. A
 * few entries are added only when a runtime flag, read again on each build, is set: screen
 * sharing, share locking or China site.
 */
package com.huawei.hwmconf.presentation.dependency.menu;

import androidx.annotation.NonNull;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.CameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.InviteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MicMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.MoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ParticipantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.ShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.SpeakerMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.TransVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallAudioToVideoMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.call.CallVideoToAudioMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.GrantOrCancelLocalRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.HandsUpOrDownMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.InviteMoreMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.LockOrUnlockConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.LockOrUnlockShareMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.NetworkCheckMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseBeautyMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseHowlDetectMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrClosePipMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.OpenOrCloseRecordMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ReleaseOrRequestChairManMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.SwitchCameraMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.AttendeeProfileMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.BroastAndCacelMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.CallOtherNumberMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.HangupMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.MuteOrUnmuteMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.PrivateChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RecallMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RemoveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RenameMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SelectWatchOrCacnelMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.SetChairmanMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ContantMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.more.ParticipantShareMenu;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的会议菜单接口实现. 具体的SDK用户可以继承该接口实现自定义的菜单接口
 *
 */
@Deprecated
public class DefaultConfMenuHandle implements IConfMenuHandle {

    /**
     * Voice-call bottom bar: mic and speaker, an optional share entry, then invite and the
     * switch-to-video entry. That gives four entries when TupConfig.isNeedScreenShare() is false
     * and five when it is true.
     */
    @NonNull
    @Override
    public List<IConfMenu> buildAudioCallMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new MicMenu());
        items.add(new SpeakerMenu());
        if (TupConfig.isNeedScreenShare()) {
            items.add(new ShareMenu());
        }
        items.add(new InviteMenu());
        items.add(new TransVideoMenu());
        return items;
    }

    /**
     * Compared with the voice-call bar, this adds a camera entry and ends with a more entry
     * instead of switch-to-video. It has five entries without screen share and six with it.
     */
    @NonNull
    @Override
    public List<IConfMenu> buildAudioConfAndVideoMenuItems(boolean isParticipantsOpen) {
        // 音频会议和视频会议的底部按钮是一致的.
        List<IConfMenu> items = new ArrayList<>();
        items.add(new MicMenu());
        items.add(new SpeakerMenu());
        items.add(new CameraMenu());
        if (TupConfig.isNeedScreenShare()) {
            items.add(new ShareMenu());
        }
        // Exactly one entry fills this slot: the participant list entry when isParticipantsOpen is
        // true, otherwise invite. The list length therefore does not depend on the argument.
        items.add(isParticipantsOpen ? new ParticipantMenu() : new InviteMenu());
        items.add(new MoreMenu());
        return items;
    }

    /**
     * No flag is consulted here, so the video-call more panel always has six entries, and both
     * call-conversion entries are always present.
     */
    @NonNull
    @Override
    public List<IConfMenu> buildVideoCallMoreMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new SwitchCameraMenu());
        items.add(new CallVideoToAudioMenu());
        items.add(new CallAudioToVideoMenu());
        items.add(new OpenOrClosePipMenu());
        items.add(new OpenOrCloseBeautyMenu());
        items.add(new NetworkCheckMenu());
        return items;
    }

    /**
     * Ten fixed entries plus an optional share-lock entry, making eleven when it is enabled; chair
     * request or release comes first and network check last.
     */
    @NonNull
    @Override
    public List<IConfMenu> buildConfMoreMenuItems() {
        List<IConfMenu> menus = new ArrayList<>();
        menus.add(new ReleaseOrRequestChairManMenu());
        menus.add(new LockOrUnlockConfMenu());
        // The share-lock entry is read from the ConfUIConfig singleton on each build and lands
        // between conference lock and hand raise.
        if (ConfUIConfig.getInstance().isSharingLockEnable()) {
            menus.add(new LockOrUnlockShareMenu());
        }
        menus.add(new HandsUpOrDownMenu());
        menus.add(new SwitchCameraMenu());
        menus.add(new OpenOrClosePipMenu());
        menus.add(new OpenOrCloseBeautyMenu());
        menus.add(new OpenOrCloseRecordMenu());
        menus.add(new OpenOrCloseHowlDetectMenu());
        menus.add(new InviteMoreMenu());
        menus.add(new NetworkCheckMenu());
        return menus;
    }

    @NonNull
    @Override
    public List<IConfMenu> buildParticipantMoreMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new ParticipantShareMenu());
        items.add(new ContantMenu());
        return items;
    }

    /**
     * Per-participant menu with fourteen or fifteen candidates in a fixed order, from profile to
     * remove. No attendee is consulted while building; filtering per attendee is left to each
     * entry's isVisible(AttendeeInfo).
     */
    @NonNull
    @Override
    public List<IConfMenu> buildParticipantItemMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        items.add(new AttendeeProfileMenu());
        items.add(new MuteOrUnmuteMenu());
        items.add(new CameraMenu());
        items.add(new HandsUpOrDownMenu());
        items.add(new SelectWatchOrCacnelMenu());
        items.add(new PrivateChatMenu());
        items.add(new BroastAndCacelMenu());
        items.add(new RenameMenu());
        items.add(new GrantOrCancelLocalRecordMenu());
        items.add(new ReleaseOrRequestChairManMenu());
        items.add(new SetChairmanMenu());
        items.add(new RecallMenu());
        // Call-other-number is added only for a China site, placed after recall and before hang
        // up.
        if (HWMBizSdk.getPublicConfigApi().isChinaSite()) {
            items.add(new CallOtherNumberMenu());
        }
        items.add(new HangupMenu());
        items.add(new RemoveMenu());
        return items;
    }

    @Override
    public void onClickCustomMenu(int menuId, @NonNull ConfInfo confInfo) {
    }
}

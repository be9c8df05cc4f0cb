// Stand-in for the Huawei meeting SDK's invited attendee (vendor SDK, not served).
package com.huawei.hwmconf.sdk.model.conf.entity;

import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class AttendeeModel {
    private String thirdUserId;
    private String name;

    public static AttendeeModel buildAttendeeByThirdUserId(String thirdUserId, String name) {
        AttendeeModel model = new AttendeeModel();
        model.thirdUserId = thirdUserId;
        model.name = name;
        return model;
    }

    public String getThirdUserId() { return thirdUserId; }

    public String getName() { return name; }

    public static List<AttendeeBaseInfo> transform(List<AttendeeModel> attendees) {
        if (attendees == null) {
            return null;
        }
        List<AttendeeBaseInfo> list = new ArrayList<>();
        for (AttendeeModel model : attendees) {
            AttendeeBaseInfo info = new AttendeeBaseInfo();
            info.setName(model.name);
            info.setThirdUserId(model.thirdUserId);
            list.add(info);
        }
        return list;
    }
}

/*
 * Gson type token for a nullable list of NetModel.MeetingInfo, used by NetUtils.getMeetingList.
 */
package com.rentedex.lib_meeting

import com.google.gson.reflect.TypeToken
import com.rentedex.lib_db.entity.NetModel

class MeetingListTypeToken : TypeToken<ArrayList<NetModel.MeetingInfo>?>() {
}

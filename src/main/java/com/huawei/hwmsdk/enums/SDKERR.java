/*
 * Maps the integer result codes that servers and SDK layers report onto named constants, each
 * holding the code and a readable description. A raw code enters through enumOf, which scans every
 * constant in declaration order and returns the first one whose value equals it, or SDKERR_UNKOWN
 * when none does. getValue and getDescription return the stored pair, so a caller can turn an int
 * into a constant, branch on it, then log or show its text. The two fields are set once by the
 * constructor and nothing in this enum reassigns them.
 */
package com.huawei.hwmsdk.enums;

/**
 * Declaration order matters only to enumOf. Values are not sorted: blocks follow name prefixes and
 * section labels, not numbers. Where two constants share a value, the one declared first wins.
 * Adding a constant anywhere in the list is harmless unless its value is already used. In that
 * case enumOf can never return the new constant, and code can only reach it by naming it directly.
 */
public enum SDKERR {

    /**
     * Fallback for enumOf: any code that matches no constant comes back as this one, and its value
     * of -1 replaces the code that was passed in. For example, enumOf(12345) yields SDKERR_UNKOWN
     * and getValue() then reports -1. A caller that needs the raw number for logging must keep it
     * before the lookup. enumOf(-1) also lands here by a direct match, so the result alone cannot
     * tell a real -1 from an unrecognised code.
     */
    SDKERR_UNKOWN(-1, "Unknown error.:未知错误"),
    /**
     * The only constant with value 0, so enumOf(0) stops here, at the second step of its scan.
     * Every other constant except SDKERR_UNKOWN carries a positive value, so a success test gets
     * the same answer whether it compares the constant or compares getValue() with 0.
     */
    SDKERR_SUCCESS(0, "Success.:成功"),
    /**
     * First run of server codes, 111070001 to 111070010, rising by one. enumOf matches exact
     * values only, so codes such as 111070011 through 111070099 have no constant and resolve to
     * SDKERR_UNKOWN.
     */
    CMS_CONF_BAD_REQUEST(111070001, "Request error.:请求错误"),
    CMS_CONF_INSUFFICIENT_PERMISSIONS(111070002, "Insufficient permissions.:权限不足"),
    CMS_CONF_EXCEPTION(111070003, "System processing failure.:系统处理失败"),
    CMS_CONF_AUTH_FAIL(111070004, "Meeting authentication failed.:校验失败"),
    CMS_CONF_DATA_NOT_FOUND(111070005, "Meeting does not exist.:会议不存在"),
    CMS_VMR_DATA_NOT_FOUND(111070006, "Personal cloud meeting room does not exist.:个人云会议室不存在"),
    CMS_ACCESS_NUMBER_NOT_FOUND(111070007, "Meeting access number does not exist.:会议接入号不存在"),
    CMS_CONF_NOTICE_MODEL_CONFIG_ERROR(111070008, "Meeting notification could not be sent.:会议通知模板配置错误"),
    CMS_CONF_AUTHEN_NEED_PASSWORD(111070009, "Meeting password cannot be left blank.:会议密码不能为空"),
    CMS_CONF_ROLE_AUTHENTICATION_FAILED(111070010, "Insufficient permissions to view this meeting.:权限不足,无法查看会议"),
    /**
     * Numbering resumes at 111070100 and climbs by one to 111070122 on the
     * CMS_CANCEL_SUBSCRIBE_FAIL line. Codes in the gap after 111070010 are not declared anywhere.
     */
    CMS_CONF_GET_STARTED_CONF_EXCEPTION(111070100, "Get started meeting exception.:获取召开会议异常"),
    CMS_CONF_START_EXCEPTION(111070101, "Start meeting exception.:开始会议异常"),
    CMS_CONF_APPLY_IVR_RESOURCE_EXCEPTION(111070102, "Apply IVR resource exception.:申请IVR资源异常"),
    CMS_START_IVRCONF_EXCEPTION(111070103, "Start IVR meeting exception.:开始IVR会议异常"),
    CMS_CONF_APPLY_PARTICIPANT_RESOURCE_EXCEPTION(111070104, "Apply site resource exception.:申请会场资源异常"),
    CMS_START_SUBCONF_EXCEPTION(111070105, "Start sub meeting exception.:开始子会议异常"),
    CMS_CONF_ADD_CHANNEL_EXCEPTION(111070106, "Add channel exception.:创建级联通道异常"),
    CMS_CONF_MOVE_AND_APPLY_RESOURCE_EXCEPTION(111070107, "Move and apply site resource exception.:移动会场申请资源异常"),
    /**
     * Its English text, "Start meeting exception.", matches CMS_CONF_START_EXCEPTION at 111070101,
     * while the values and Chinese halves differ. Code that must tell the two apart has to compare
     * the constant or getValue(), not getDescription().
     */
    CMS_START_CONF_EXCEPTION(111070108, "Start meeting exception.:开启会议异常"),
    CMS_CONF_GET_STARTED_VMRCONF_EXCEPTION(111070109, "Get started cloud meeting exception.:获取召开云会议室会议异常"),
    CMS_CONF_INVITE_PARTICIPANT_EXCEPTION(111070110, "Invite site exception.:邀请会场异常"),
    CMS_REQUEST_TOKEN_IS_NULL(111070111, "Request token is null.:请求token为空"),
    CMS_CONF_RENAME_PARTICIPANT_EXCEPTION(111070112, "Rename site exception.:重命名会场异常"),
    CMS_CONF_HANGUP_EXCEPTION(111070113, "Hangup site exception.:会场挂断异常"),
    CMS_CONF_BULK_HANGUP_EXCEPTION(111070114, "Mass hangup site exception.:会场批量挂断异常"),
    CMS_CONF_DELETE_ATTENDEE_EXCEPTION(111070115, "Delete attendee exception.:删除与会者异常"),
    CMS_CONF_BULK_DELETE_ATTENDEE_EXCEPTION(111070116, "Mass delete attendee exception.:批量删除与会者异常"),
    CMS_SCHEDULE_CYCLE_CONF_EXCEPTION(111070117, "Book cycle meeting exception.:预定周期会议异常"),
    CMS_MODIFY_CYCLE_CONF_EXCEPTION(111070118, "Modify cycle meeting exception.:修改周期会议异常"),
    CMS_CREATE_CYCLE_CONF_EXCEPTION(111070119, "Create cycle meeting exception.:创建周期会议异常"),
    CMS_REGION_DATA_NOT_FOUND(111070120, "Region data not found.:区域信息获取失败"),
    CMS_FORBIDDEN_SUBSCRIBE(111070121, "Forbidden subscribe.:禁止订阅"),
    CMS_CANCEL_SUBSCRIBE_FAIL(111070122, "Cancel subscribe fail.:取消订阅失败"),
    /**
     * A new run starts at 111071001 and climbs by one to 111071114, with one break just before its
     * end. Keeping the values contiguous means a neighbouring unused value is easy to spot when
     * adding a constant here.
     */
    CMS_CONF_SYSPORTAL_SERVICE_EXCEPTION(111071001, "Sysportal service exception.:Sysportal服务运行异常"),
    CMS_CONF_EXECUTOR_RUN_EXCEPTION(111071002, "Conf service exception.:Conf服务运行异常"),
    CMS_CONF_ID_NOT_EXIST(111071003, "Failed to create the meeting. Try again later.:创建会议失败，请稍后重试"),
    CMS_VMR_ONLY_ALLOW_CHAIR_START_CONF(111071004, "This cloud meeting room does not allow guests to join before the host.:VMR会议不允许来宾在主席入会前入会"),
    CMS_VMR_CONF_CONFLICT(111071005, "This cloud meeting room has been scheduled for another meeting during this period.:VMR会议时间冲突，该时间段此会议室已有预约会议"),
    CMS_VMR_IMMEDIATELY_CONF_DURATION_NOT_ENOUGH(111071006, "Insufficient cloud meeting time.:VMR会议时长不足"),
    /**
     * Its English text, "Meeting does not exist.", is the same as CMS_CONF_DATA_NOT_FOUND
     * (111070005), CMS_MEDIARES_CONF_NOT_EXIST and SDK_CONF_NOT_EXIST further down. The
     * description cannot identify which of these codes arrived; only the value can.
     */
    CMS_VMR_SCHEDULE_RELATION_NOT_EXIST(111071007, "Meeting does not exist.:VMR预约关系不存在"),
    CMS_CONF_QUERY_LIST_FAIL(111071008, "Cannot query meeting list.:查询会议列表失败"),
    CMS_CONF_MODIFY_IMMEDIATELY_VMR_FAIL(111071009, "Cannot change cloud meeting into immediate meeting.:不支持修改VMR会议为立即会议"),
    CMS_CONF_MODIFY_VMR_FLAG_FAIL(111071010, "Cannot modify cloud meeting flag.:不支持修改云会议室标识"),
    CMS_VMR_CONF_NOT_REACH_PREPARE_TIME(111071011, "The cloud meeting has not yet started. Please wait.:VMR会议未到准备时间点"),
    CMS_CONF_NOT_VMR(111071012, "Not cloud meeting.:非VMR会议"),
    CMS_CONF_START_TIME_LESS_THAN_CURRENT_TIME(111071013, "Start time less than current time.:会议开始时间不能早于系统当前时间"),
    CMS_CONF_START_TIME_OVER_MAX_SCHEDULE_TIME(111071014, "Start time over max schedule time.:会议开始时间超出最大预订时间范围"),
    CMS_CONF_DURATION_OVER_RANGE(111071015, "Duration over range.:时长超出范围"),
    CMS_CONF_PARAMS_NULL_EXCEPTION(111071016, "Cycle ID list null exception.:取消周期会议ID列表不能为空"),
    CMS_CONF_SIZE_OVER_RANGE(111071017, "Meeting size over range.:与会方数超出范围"),
    CMS_CONF_MEDIA_TYPES_ILLEGAL(111071018, "Invalid media type.:媒体类型非法"),
    CMS_CONF_CONFERENCE_TYPE_ILLEGAL(111071019, "Invalid meeting type.:会议类型非法"),
    CMS_CONF_CYCLE_PARAMS_NULL_EXCEPTION(111071020, "Cycle params null exception.:周期会议时,必须携带周期会议参数"),
    /**
     * Same English text as CMS_CONF_DURATION_OVER_RANGE at 111071015, but with a different Chinese
     * half and a value six higher. They stay separate constants, and enumOf returns whichever one
     * matches the incoming number.
     */
    CMS_CONF_LENGTH_OVER_RANGE(111071021, "Duration over range.:会议时长超出范围"),
    CMS_CONF_SUBJECT_LENGTH_TOO_LONG(111071022, "Subject length too long.:会议主题超长"),
    CMS_CONF_GROUPURI_LENGTH_TOO_LONG(111071023, "Group URI length too long.:groupuri超长"),
    CMS_CONF_EMAIL_ILLEGAL(111071024, "Invalid email address format.:邮箱地址不合法"),
    CMS_CONF_SMS_ILLEGAL(111071025, "Invalid mobile number format.:手机号不合法"),
    CMS_CONF_DEPTNAME_TOO_LONG(111071026, "Department name too long.:部门名称过长"),
    CMS_CONF_WELCOME_VOICE_NOT_IN_RANGE(111071027, "Invalid welcome voice enable value.:入会欢迎词开关不在范围内"),
    CMS_CONF_ENTER_PROMPT_NOT_IN_RANGE(111071028, "Invalid enter voice enable value.:入会提示音开关不在范围内"),
    CMS_CONF_LEAVE_PROMPT_NOT_IN_RANGE(111071029, "Invalid leave voice enable value.:离会提示音开关不在范围内"),
    CMS_CONF_REMINDERS_ILLEGAL(111071030, "Invalid reminders value.:会议提醒非法"),
    CMS_CONF_ALLOW_RECORD_NOT_IN_RANGE(111071031, "Invalid allow record value.:会议是否启用网络录制取值非法"),
    CMS_CONF_AUTO_RECORD_NOT_IN_RANGE(111071032, "Invalid auto record value.:会议是否自动启动录制取值非法"),
    CMS_CONF_USER_TYPE_NOT_IN_RANGE(111071033, "Invalid user type value.:会预定者的用户类型非法"),
    CMS_CONF_ENCRYPT_MODE_NOT_IN_RANGE(111071034, "Invalid encrypt mode value.:加密类型非法"),
    CMS_CONF_LANGUAGE_NOT_IN_RANGE(111071035, "Invalid language value.:语言非法"),
    CMS_CONF_AUTO_PROLONG_NOT_IN_RANGE(111071036, "Invalid auto prolong value.:是否自动延长会议取值非法"),
    CMS_CONF_VMRID_TOO_LONG(111071037, "VmrID too long.:vmrid超长"),
    CMS_CONF_RECORD_TYPE_NOT_IN_RANGE(111071038, "Invalid record type value.:录播类型非法"),
    CMS_CONF_LIVE_ADDRESS_TOO_LONG(111071039, "Live address too long.:主流直播地址超长"),
    CMS_CONF_AUX_ADDRESS_TOO_LONG(111071040, "Aux address too long.:辅流直播地址超长"),
    CMS_CONF_CYCLE_PARAMS_STARTDATE_NULL(111071041, "Null start date for cycle meeting.:周期会议时,起始日期为空"),
    CMS_CONF_CYCLE_PARAMS_ENDDATE_NULL(111071042, "Null end date for cycle meeting.:周期会议时,结束日期为空"),
    CMS_CONF_CYCLE_PARAMS_CYCLE_ILLEGAL(111071043, "Invalid cycle type value for cycle meeting.:周期会议时,周期类型非法"),
    CMS_CONF_CYCLE_PARAMS_INTERVAL_NOT_IN_RANGE(111071044, "Invalid interval for cycle meeting.:周期会议时,interval非法"),
    CMS_CONF_CYCLE_PARAMS_POINT_NULL_EXCEPTION(111071045, "Null point for cycle meeting.:周期会议时,point为空"),
    CMS_CONF_CYCLE_PARAMS_POINT_NOT_IN_RANGE(111071046, "Invalid point value for cycle meeting.:周期会议时,point非法"),
    CMS_CONF_VMR_FLAG_NOT_IN_RANGE(111071047, "Invalid vmr flag value.:vmrFlag非法"),
    CMS_CONF_RECORD_AUX_STREAM_NOT_IN_RANGE(111071048, "Invalid record auxStream.:recordAuxStream非法"),
    CMS_CONF_MULTI_STREAM_FLAG_NOT_IN_RANGE(111071049, "Invalid multiStream flag.:multiStreamFlag非法"),
    CMS_CONF_AUDIENCE_FLAG_NOT_IN_RANGE(111071050, "Invalid audience flag.:audienceFlag非法"),
    CMS_CONF_LIVE_CHANNEL_ID_NOT_EXISTED(111071051, "Invalid liveChannel ID.:liveChannelID不存在"),
    /**
     * This constant and the one after it differ only in the kind of login their text names. Their
     * values, 111071052 and 111071053, are adjacent.
     */
    CMS_CONF_ANONYMOUS_LOGIN_LOCKED(111071052, "Anonymous login is locked. Try again later.:匿名登录锁定,请稍后重试"),
    CMS_CONF_LINK_LOGIN_LOCKED(111071053, "Link login is locked. Try again later.:链接登录锁定,请稍后重试"),
    CMS_CONF_IDENTIFIER_NOT_ENOUGH(111071054, "Not enough Meeting ID.:会议ID不足"),
    CMS_CONF_IDENTIFIER_APPLY_FAILED(111071055, "Failed to apply meeting ID.:会议ID申请失败"),
    CMS_CONF_IDENTIFIER_RELEASE_FAILED(111071056, "Failed to release meeting ID.:会议ID释放失败"),
    CMS_CONF_LIVE_ROOM_ISUSED(111071057, "Live room is used.:直播房间已被占用"),
    CMS_NOT_ALLOWED_GUEST_FIRST_JOIN(111071058, "The meeting has not yet started. Please wait.:当前会议还未召开,请耐心等待"),
    CMS_CONF_SIZE_OVER_COMMUNAL_VMR_MAXNUM(111071059, "Meeting size over range.:与会方数超出上限"),
    /**
     * Neither half of this long description contains an ASCII colon, so the single colon cleanly
     * separates the English sentence from the Chinese one. That does not hold for every constant
     * in the list, as noted at a few entries below.
     */
    CMS_ORG_CONCURRENT_PARTICIPANTS_NUMBER_IS_ZERO(111071060, "The enterprise cannot create meetings because it has not purchased any concurrent meeting resources.:企业未配置并发会议资源,无法使用个人会议ID和随机会议ID发起会议"),
    CMS_PARAMETER_VERIFIED_FAIL(111071061, "Parameter verify failed.:参数校验失败"),
    CMS_JSON_CONVERSION_FAILED(111071062, "Json conversion failed.:JSON转换失败"),
    CMS_CONF_USER_NOT_VMR_OWNER(111071063, "Not cloud meeting room owner.:非云会议室拥有者"),
    CMS_VMR_CONF_CONFLICT_AS_VMR_ALREADY_STARTED(111071064, "This cloud meeting room has been started for another meeting during this period.:VMR会议冲突,当前已有会议正在召开"),
    CMS_CONF_MODIFY_FAIL_AS_CONF_ALREADY_STARTED(111071065, "This meeting cannot be modified because it is already started.:正在召开会议,无法编辑会议详情"),
    CMS_CONF_ATTENDEES_NUMBER_EXCEED_LIMIT(111071066, "Attendees amount over range.:与会方数量超出上限"),
    CMS_CONF_CANCEL_FAIL_AS_CONF_STARTED(111071067, "This meeting cannot be canceled because it is already started.:会议正在召开中，不允许取消会议"),
    CMS_CONF_PWD_ENCRYPT_FAILED(111071068, "Meeting password encrypt failed.:会议密码加密失败"),
    CMS_CONF_NOCONF_IN_SELECTED_TIME(111071069, "No meeting during this period.:选定的时间中没有会议"),
    CMS_SUB_CYCCONF_CANNOT_MODIFY_LIVE_ROOM(111071070, "Sub cycle meeting cannot modify live room.:周期会议子会议不允许修改直播房间"),
    CMS_STOP_ONLINE_CONF_EXCEPTION(111071071, "Stop online meeting exception.:结束会议失败"),
    /**
     * Its Chinese half matches CMS_CONF_IS_CLOSED at 111072006, and the English halves differ only
     * in wording. So a meeting-ended check written against text would need both; matching on the
     * constants avoids that.
     */
    CMS_CONF_CLOSED_RECENTLY(111071072, "Meeting is ended.:会议已经结束"),
    CMS_CONF_NOT_ALLOW_ANONYMOUS(111071073, "Not allow anonymous user.:会议不允许匿名用户呼入"),
    CMS_CONF_ONLY_ALLOW_USER_IN_ORG(111071074, "Only allow user in organization.:会议只允许企业内用户呼入"),
    CMS_CONF_ONLY_ALLOW_USER_INVITED(111071075, "Only allow invited user.:会议只允许被邀请用户呼入"),
    CMS_BATCH_EXPORT_HIS_CONF_LIST_CONFLICT(111071076, "Batch export task for history meeting list during this period.:当前有正在执行的批量导出任务"),
    CMS_CONF_ONLY_ALLOW_USER_INVITED_AND_USER_IN_ORG(111071077, "Only allow invited user and user in organization.:会议只允许被邀请或者企业内用户用户呼入"),
    CMS_WELINK_C_CONCURRENT_PARTICIPANTS_NUMBER_IS_NOT_ENOUGH(111071078, "Max current participants amount reached.:企业单会议并发方数已达上限"),
    CMS_CONF_CTD_PARAM_ILLEGAL(111071079, "Invalid CTD param.:ctd会议参数不合法"),
    CMS_GUEST_PWD_ILLEGAL(111071080, "Invalid guest password.:来宾密码不合法"),
    CMS_GUEST_PWD_CONFLICT_WITH_CONF_ID(111071081, "Guest password conflict with meeting ID.:来宾密码与会议ID冲突"),
    CMS_CONF_NUM_UP_TO_LIMIT(111071082, "Max meeting amount reached.:会议数达到上限"),
    CMS_CONF_RANDOM_INVALID(111071083, "Invalid meeting random number.:无效的会议随机数"),
    CMS_EXPORT_HIS_CONF_UP_TO_LIMIT(111071084, "Max export history meeting list times reached.:导出历史会议次数超出允许的值"),
    CMS_MULTI_PIC_TOO_MANY_LAYOUTS(111071085, "Max multi view layouts reached.:会议多画面布局超出限制"),
    CMS_MULTI_PIC_MANUAL_TYPE_INVALID(111071086, "Max multi view invalid manual type.:会议多画面模式非法"),
    CMS_MULTI_PIC_TOO_MANY_SUBPICS(111071087, "Max multi view sub view amount reached.:会议多画面子画面个数超出限制"),
    CMS_MULTI_PIC_TOO_MANY_SUBNUMBERS(111071088, "Max multi view sub view numbers reached.:会议多画面子画面会场数超出限制"),
    CMS_WEBINAR_COMMON_NON_CONVERT(111071089, "Webinar and common meeting cannot be converted to each other.:网络研讨会不能修改为普通会议,普通会议也不能修改为网络研讨会"),
    CMS_NOT_ALLOW_AUDIENCE(111071090, "Not allow add audience.:不支持添加观众"),
    CMS_CONF_PWD_AUTH_FAILED(111071091, "Meeting password authentication failed.:密码错误"),
    CMS_FILE_EXPORT_TASK_FAILED(111071092, "File export task failed.:导出文件任务失败"),
    CMS_FILE_EXPORT_TASK_DOWNLOADING(111071093, "File export task is downloading.:导出文件正在处理中"),
    CMS_CONF_FORBID_AUDIENCE_JOIN(111071094, "Not allow audience to join.:会议不允许观众入会"),
    CMS_CONF_NEED_GET_WEBINAR_CONF_DTO(111071095, "Need to get WEBINAR_CONF_DTO object.:需要获取WEBINAR_CONF_DTO对象"),
    CMS_CUSTOM_LANGUAGE_NUM_OVER_RANGE(111071096, "User-defined languages over range.:自定义语言个数超出范围"),
    CMS_ORG_NOT_SUPPORT_SIMULTANEOUS_INTERPRETATION(111071097, "Your enterprise does not support simultaneous interpretation.:企业不支持同声传译"),
    CMS_NEED_SET_INTERPRETER_GROUPS(111071098, "Need to set interpreter groups.:需要设置传译组信息"),
    CMS_INTERPRETER_LANGUAGE_ILLEGAL(111071099, "Invalid interpretation language.:传译组语言非法"),
    /**
     * The Chinese half of this description states a cap of 16 languages, while the English half
     * gives no number. Nothing in this enum counts languages; it only attaches the text to
     * 111071100.
     */
    CMS_CONF_LANGUAGE_NUM_UP_TO_MAX(111071100, "Max languages in a meeting are reached.:单会议最大支持16种语言"),
    CMS_INTERPRETER_GROUP_ID_REPEATED(111071101, "This interpreter group ID already exists.:传译组的组号重复"),
    CMS_INTERPRETER_NUM_IN_ONE_GROUP_UP_TO_MAX(111071102, "Max interpreters in the interpreter group reached.:传译组中传译员的个数达到上限"),
    CMS_INTERPRETER_REPEATED(111071103, "This interpreter already exists in an interpreter group.:传译员重复"),
    CMS_INVALID_INTERPRETER(111071104, "Invalid interpreter account.:传译员帐号不存在"),
    CMS_GUEST_PWD_CONFLICT_WITH_CHAIR_PWD(111071105, "Guest password conflict with chairman password.:来宾密码与主席密码冲突"),
    CMS_ONLINE_CONF_IN_COMMUNAL(111071106, "Meeting is holding.:云会议室已有会议正在召开"),
    CMS_AUDIENCE_PWD_ILLEGAL(111071107, "Invalid audience password.:观众密码不合法"),
    CMS_AUDIENCE_PWD_CONFLICT_WITH_CONF_ID(111071108, "Audience password conflict with meeting id.:观众密码与会议ID冲突"),
    CMS_AUDIENCE_PWD_CONFLICT_WITH_CHAIR_PWD(111071109, "Audience password conflict with chairman password.:观众密码与主席密码冲突"),
    CMS_ONLY_RTC_CONF_SUPPORT_E2E_ENCRYPT(111071110, "Only RTC meeting support E2E encrypt.:非RTC会议不支持端到端加密"),
    CMS_AUDIENCE_PWD_CONFLICT_WITH_GUEST_PWD(111071111, "Audience password conflict with guest password.:观众密码与来宾密码冲突"),
    CMS_VMRIDTYPE_CANNOT_MODIFY(111071112, "Cloud meeting room ID type cannot be modified.:不支持修改会议ID类型"),
    CMS_VMRID_CANNOT_MODIFY(111071113, "Cloud meeting room type cannot be modified.:不支持修改VMR类型"),
    CMS_VMR_FLAG_CANNOT_MODIFY(111071114, "Cloud meeting room flag cannot be modified.:不支持修改VMR标识"),
    /**
     * The run jumps from 111071114 to 111071119. enumOf(111071115) through enumOf(111071118) find
     * no match and return SDKERR_UNKOWN.
     */
    CMS_SUB_CYCCONF_MODIFY_TIME_OVER_RANGE(111071119, "Sub cycle meeting modify time over range.:周期会议修改时间超出范围"),
    /**
     * Start of the 111072001 run, which climbs by one without gaps to 111072111. Further down, a
     * number of its constants have names ending in HUNG_UP, and their text gives a reason a site
     * was disconnected rather than a rejected request.
     */
    CMS_CONF_APPLY_RESOURCE_FAILED(111072001, "Application for meeting resources failed.:申请资源失败"),
    CMS_CONF_RELEASE_RESOURCE_FAILED(111072002, "Failed to release meeting resources.:释放资源失败"),
    CMS_CONF_IS_CLOSING(111072003, "The meeting is ending.:会议正在结束"),
    CMS_CONF_IS_STARTING(111072004, "The meeting is starting.:会议正在开始"),
    /**
     * This constant and CMS_VMR_CONF_IS_NOT_ARRIVE_START_TIME at 111072015 share the English text
     * "The meeting has not yet started.". Likewise CMS_CONF_IS_CLOSED and CMS_VMR_CONF_IS_EXPIRED
     * share "The meeting has ended.". The Chinese halves and the values tell each pair apart.
     */
    CMS_CONF_NOT_STARTED(111072005, "The meeting has not yet started.:会议还未开始"),
    CMS_CONF_IS_CLOSED(111072006, "The meeting has ended.:会议已经结束"),
    CMS_CONF_INVITE_PARTICIPANT_FAILED(111072007, "Site invitation failed.:邀请会场失败"),
    CMS_CONF_PARTICIPANT_NOT_EXIST(111072008, "Site does not exist.:会场不存在"),
    CMS_CONF_PARTICIPANT_HANG_UP_FAILED(111072009, "Failed to disconnect the site.:挂断会场失败"),
    CMS_CONF_NOT_SUPPORT(111072010, "Coming soon...:功能暂未支持,敬请期待..."),
    CMS_CONF_STATUS_ILLEGAL(111072011, "Meeting status incorrect.:会议状态非法"),
    CMS_CONF_GENERIC_CTL_PARTICIPANT_FAILED(111072012, "Site control operation failed.:会场会控操作失败"),
    CMS_VMR_CURRENT_CONF_NOT_GOAL_CONF(111072013, "The cloud meeting room is in use by another meeting.:当前VMR会议非目标会议"),
    CMS_VMR_CONF_IS_EXPIRED(111072014, "The meeting has ended.:VMR会议已过期"),
    CMS_VMR_CONF_IS_NOT_ARRIVE_START_TIME(111072015, "The meeting has not yet started.:VMR会议还未开始"),
    CMS_VMR_CONF_WITH_SCHEDULE_NOT_EXIST(111072016, "Meeting does not exist.:VMR预约记录不存在"),
    CMS_CONF_HAS_NO_ATTENDEE(111072017, "Meeting has no attendee.:会议与会者不存在"),
    CMS_CONF_CHAIRMAN_PWD_EXCEPTION(111072018, "Application for chairman password exception.:申请主席密码错误"),
    CMS_CONF_NOT_FIND_CANMOVESITE_EXCEPTION(111072019, "Not found site which can be moved exception.:没有找到可以移动的会场"),
    CMS_CONF_NOT_SUPPORT_RECORD(111072020, "The current meeting is not a recording meeting. Recording is not supported.:非录播会议不支持录制"),
    CMS_RECORD_RESOURCE_NOT_ENOUGH(111072021, "System processing failure.:录播调度失败"),
    CMS_RECORD_SHEDULE_FAIL(111072022, "Insufficient recording resources in the system.:录播资源不足"),
    CMS_CONF_NOT_HAVE_PART(111072023, "There are no participants in this meeting.:会议中没有与会人"),
    CMS_CONF_NO_PARTICIPANT_JOINED(111072024, "Operation failed. No sites have joined this meeting.:请确保会议中已有会场入会"),
    CMS_AUDIO_CONF_NOT_SUPPORT(111072025, "Voice meeting does not support this function.:语音会议不支持该功能"),
    CMS_AUDIO_SITE_NOT_SUPPORT(111072026, "The voice site does not support this operation.:语音会场不支持该操作"),
    CMS_AUDIO_SITE_IN_MULTI_PIC(111072027, "Voice sites cannot be displayed in custom continuous presence.:手动设置的多画面中无法显示语音会场"),
    CMS_NO_SITE_IN_MULTI_PIC(111072028, "At least one site must have custom continuous presence configured.:手动设置的多画面中需最少设置一个会场"),
    CMS_ASSISTANT_PIC_NUM_MORE_THEN_ONE(111072029, "At most one presentation pane is allowed in custom continuous presence.:手工设置的多画面最多只允许一个辅流子画面"),
    CMS_VAS_SUB_PIC_CONTAINS_USER_MORE_THEN_ONE(111072030, "In the voice-activated continuous presence mode, each pane can only support a single user.:声控多画面模式下,每个子画面最多只允许一个用户"),
    CMS_SITE_CALL_NUMBER_IS_EMPTY(111072031, "The number used for the site to join the meeting cannot be left blank.:与会者的入会号码不允许为空"),
    CMS_SITE_CALL_NUMBER_LENGTH_TOO_LONG(111072032, "The number used for the site to join the meeting is too long.:与会者的入会号码长度超过系统允许的最大值"),
    /**
     * The English half of this description contains colons of its own: after "Correct format" and
     * between "IP address" and "Port number". The string therefore holds three colons in all, and
     * splitting at the first colon would cut the English sentence in two.
     */
    CMS_SITE_CALL_NUMBER_ILLEGAL_URI(111072033, "The format of the number used for joining the meeting is incorrect. (Correct format: User name name/IP address:Port number or Country code plus phone number):与会者的入会号码格式非法(支持SIP、TEL号码格式)"),
    CMS_SITE_NAME_LENGTH_TOO_LONG(111072034, "Length of site name too long.:与会者的名称长度超过系统允许的最大值"),
    CMS_SITE_ROLE_NOT_IN_RANGE(111072035, "The site role type is outside the allowed range.:与会者的角色类型不在系统允许的取值范围内"),
    CMS_SITE_EMAIL_LENGTH_TOO_LONG(111072036, "Length of site email address too long.:与会者的邮箱地址长度超过系统允许的最大值"),
    CMS_SITE_SMS_LENGTH_TOO_LONG(111072037, "Length of site mobile number too long.:与会者的手机号码长度超过系统允许的最大值"),
    CMS_SITE_MUTE_NOT_IN_RANGE(111072038, "The value for whether a site is muted after it first joins the meeting is outside the allowed range.:与会者入会后是否静音的取值不在系统允许的取值范围内"),
    CMS_SITE_AUTO_INVITE_NOT_IN_RANGE(111072039, "The value for whether to automatically invite a site is outside the allowed range.:与会者是否自动邀请的取值不在系统允许的取值范围内"),
    CMS_VIEW_TYPE_NOT_IN_RANGE(111072040, "The host's site viewing type is outside the allowed range.:主席选看类型取值不在系统允许的取值范围内"),
    CMS_SET_MULTI_PIC_MANUAL_SET_NOT_IN_RANGE(111072041, "The value of the continuous presence setting mode is outside the allowed range.:设置多画面方式取值不在系统允许的取值范围内"),
    CMS_SWITCH_TIME_NOT_IN_RANGE(111072042, "The polling time is outside the allowed range.:轮询显示时间取值不在系统允许的取值范围内"),
    CMS_SET_MULTI_PIC_IMAGE_TYPE_IS_EMPTY(111072043, "The pane type cannot be left blank.:画面类型不允许为空"),
    CMS_SET_MULTI_PIC_IMAGE_TYPE_IS_NOT_MATCH(111072044, "Invalid pane type.:画面类型非法"),
    CMS_ON_OFF_NOT_IN_RANGE(111072045, "The value of the switch is outside the allowed range.:开关项取值不在系统允许的取值范围内"),
    CMS_SITE_NAME_IS_EMPTY(111072046, "The site name cannot be left blank.:与会者的名称不允许为空"),
    CMS_SITE_NEW_NAME_LENGTH_TOO_LONG(111072047, "Site name too long.:与会者的名称超过系统允许的最大值"),
    CMS_MCU_NOT_SUPPORT_SET_MULTI_PIC(111072048, "Continuous presence is not supported. Ask the administrator to configure related data on the MCU.:不支持多画面,请联系管理员开启MCU配置"),
    /**
     * Its value, 111072049, sits in the middle of a run of parameter-range codes. enumOf handles
     * it like any other exact match, with no grouping by meaning.
     */
    CMS_RESPONSE_TIME_OUT(111072049, "Response timed out. Try again later.:等待响应超时"),
    CMS_CONF_LOCKED(111072050, "Meeting locked.:会议被锁定"),
    CMS_CONF_MODE_IS_EMPTY(111072051, "The meeting display mode is empty.:会议显示模式为空"),
    CMS_CONF_MODE_NOT_IN_RANGE(111072052, "The meeting display mode is outside the allowed range.:会议显示模式不在系统允许的取值范围内"),
    CMS_CONF_IMAGE_TYPE_NOT_IN_RANGE(111072053, "The meeting pane type is outside the allowed range.:会议画面类型不在系统允许的取值范围内"),
    CMS_TEXT_TYPE_IS_EMPTY(111072054, "The banner or caption type is empty.:横幅或字幕类型为空"),
    CMS_TEXT_IS_EMPTY(111072055, "The banner or caption content is empty.:横幅或字幕的内容为空"),
    /**
     * The 2,000-byte limit appears only in this text. Nothing in this enum measures banner or
     * caption length.
     */
    CMS_TEXT_IS_TOO_LONG(111072056, "The banner or caption content cannot exceed 2,000 bytes.:横幅或字幕的内容长度超过2000字节"),
    CMS_REQUEST_BODY_IS_NULL(111072057, "The request message body is empty.:请求消息体为空"),
    CMS_SUB_PIC_INDEX_MORE_THAN_PIC_NUM(111072058, "The pane index is greater than the total number of panes.:子画面索引大于画面总数"),
    CMS_CONF_NO_CHAIR_SITE(111072059, "Meeting has no host.:会议中没有主席"),
    CMS_NORMAL_SITE_NOT_SUPPORT_VIEW(111072060, "Regular participants cannot perform this operation.:当前普通与会方类型不支持该操作"),
    CMS_CHAIR_POLLING_FORBIDDEN_VIEW(111072061, "You have set host polling and cannot select a specific site to view or set continuous presence.:前主席正在轮询观看会场,不能单独选看其他会场或会议多画面"),
    CMS_SVC_SITE_NOT_SUPPORT_VIEW(111072062, "You cannot select a site to view on the web page. Perform the operation on the terminal.:当前主席与会方类型不支持该操作"),
    CMS_RSE_RESREAPPLY(111072063, "Applying for recording resources...:录制资源重新申请错误码"),
    CMS_CONF_CTR_LOGIN_LOCKED(111072064, "Too many failed login attempts. Try again later.:会控登录锁定"),
    /**
     * The text joins two outcomes, a missing meeting and a wrong password, under one value,
     * 111072065. A caller cannot tell which of the two happened from this constant.
     */
    CMS_CONF_NOT_FOUND_OR_AUTH_FAILED(111072065, "The meeting ID or password is incorrect. Check the ID and password and try again.:会议不存在或密码错误"),
    CMS_ORG_NOT_BUY_RECSPACE(111072066, "The enterprise has not purchased any recording storage space.:企业未购买录播空间"),
    CMS_ORG_RECSPACE_NOT_ENOUGH(111072067, "Insufficient enterprise recording storage space.:企业录播空间已满"),
    CMS_CONF_SETLIVE_FAILED(111072068, "Failed to start live broadcast. Try again later.:启动直播失败"),
    CMS_CONF_CHAIR_FORBIDDEN_HAND(111072069, "Not allow to hand up for host.:不允许指定会议主席举手发言"),
    CMS_GUEST_NO_PERMISSION_OPERATION(111072070, "The operation is not allowed for guest.:来宾不允许进行该操作"),
    CMS_NO_PERMISSION_OPERATE_OTHERS(111072071, "The operation is only allowed for yourself.:仅能对自己进行操作"),
    CMS_NO_CONF_CTL_CAP_NO_CHAIR(111072072, "Not allow to apply host for attendees who do not have meeting control abilites.:没有会控能力的与会者不允许设置为主席"),
    CMS_NOTIFY_MSG_IS_EXPIRED(111072073, "Notify message is expired.:推送消息已过期"),
    CMS_TRUNK_APPLY_CHAIR_FORBID(111072074, "Only participants with a number registered on HUAWEI CLOUD can be set as the host.:云下会场不能成为主席"),
    CMS_CONF_CLOSE_HUNG_UP(111072075, "Hung up site for meeting ended.:会议结束挂断会场"),
    CMS_CHAIR_HUNG_UP(111072076, "Hung up site by host.:主席挂断会场"),
    CMS_CHAIR_DEL_SITE_HUNG_UP(111072077, "Hung up site because host deleted site.:主席删除会议挂断会场"),
    CMS_RECREATE_CONF_HUNG_UP(111072078, "Hung up site because meeting is recreated.:重建会议挂断会场"),
    CMS_MOVE_SITE_FAIL_HUNG_UP(111072079, "Hung up site for moving site failed.:移动会场失败挂断会场"),
    CMS_CROSS_REGION_INVITE_SITE_FAIL_HUNG_UP(111072080, "Hung up site for inviting site cross region failed.:跨region邀请会场失败挂断会场"),
    CMS_INVITE_EXCEPTION_HUNG_UP(111072081, "Hung up site for invitation exception.:邀请会场失败挂断会场"),
    CMS_REPEAT_JOIN_HUNG_UP(111072082, "Hung up site for joining meeting repeatedly.:会场重复入会挂断会场"),
    CMS_LOCK_SHARE_FAILED(111072083, "Lock sharing failed.:锁定共享失败"),
    CMS_TRUNK_SET_ONE_MULTIPIC_FORBID(111072084, "This site does not support 1-screen layout.:云下会场禁止设置在多画面一画面中"),
    CMS_CONF_NOT_SUPPORT_REALTIME_SUBTITLE(111072085, "Not support realtime subtitle.:会议不支持实时字幕"),
    CMS_CONF_REALTIME_SUBTITLE_PID_NULL(111072086, "Realtime subtitle pid is null.:会议实时字幕指定发言人列表为空"),
    CMS_CONF_REALTIME_SUBTITLE_PID_WRONG(111072087, "Invalid realtime subtitle pid.:会议实时字幕指定发言人ID有误或已离会"),
    CMS_CONF_REALTIME_SUBTITLE_SET_FAIL(111072088, "Failed to set realtime subtitle.:会议实时字幕设置失败"),
    CMS_CONF_NOT_ALLOW_CHANGE_AUDIENCE_SPEAK_STATUS(111072089, "Not allow audience to change speaker status.:不允许观众解闭音"),
    CMS_CONF_SPEAKABLE_ONLY_FOR_AUDIENCE(111072090, "Allow/forbid audience to speak only for audience.:主持人允许/禁止观众说话接口只能操作观众"),
    CMS_CONF_NOT_SUPPORT_SIMULTANEOUS_INTERPRETATION(111072091, "This meeting does not support simultaneous interpretation.:会议不支持同声传译"),
    CMS_CONF_INTERPRETER_GROUP_IS_EMPTY(111072092, "Interpreter group is empty.:会议当前传译组为空,请先配置传译组"),
    CMS_CONF_NOT_ENABLE_SIMULTANEOUS_INTERPRETATION(111072093, "This meeting has not enable simultaneous interpretation.:会议未开启同声传译"),
    CMS_PARTICIPANT_IS_NOT_INTERPRETER(111072094, "This site is not interpreter.:当前会场非传译员"),
    CMS_PARTICIPANT_NOT_CONFIRM_INTERPRETER(111072095, "This site has not yet confirmed interpreter identity.:传译员未确认身份"),
    CMS_PARTICIPANT_LANGUAGE_ILLEGAL(111072096, "Invalid site language.:会场选择的语言非法"),
    CMS_PARTICIPANT_IS_CONFIRMED_INTERPRETER(111072097, "This site is confirmed interpreter.:当前会场是已确认的传译员"),
    CMS_PARTICIPANT_LISTEN_NOT_EQUAL_SPEAK(111072098, "This site listen channel is different from speak channel.:普通会场听说频道不一致"),
    CMS_SET_CONF_LANGUAGE_CHANNEL_LIST_FAILED(111072099, "Failed to set interpretation languages. Try again.:设置会议语言频道失败"),
    CMS_SET_PARTICIPANT_LANGUAGE_CHANNEL_FAILED(111072100, "Failed to set interpretation channel. Try again.:设置会场语言频道失败"),
    /**
     * The Chinese half is identical to CMS_CONF_PORTAL_OVER_MAX_PARTICIPANT_NUMBER at 111076015,
     * while the English wording differs. Both remain separate codes.
     */
    CMS_OVER_MAX_PARTICIPANT_NUMBER(111072101, "Max participant amount reached.:超过设置的会议方数"),
    CMS_OVER_MAX_ALLOW_HAND_NUMBER(111072102, "Max allowed handup amount reached.:观众超过最大允许举手数"),
    CMS_OVER_MAX_ALLOW_SPEAK_NUMBER(111072103, "Max allowed speaking amount reached.:观众超过最大允许发言数"),
    CMS_SET_VIRTUAL_AUDIO_CSD_SITE_FAILED(111072104, "Failed to set virtual audio CSD site.:设置级联通道虚拟语言会场失败"),
    CMS_CONF_NOT_SUPPORT_COHOST(111072105, "This meeting does not support cohost.:该会议未启用联席主持人"),
    CMS_PARTICIPANT_NOT_SUPPORT_COHOST(111072106, "This site does not support cohost.:该会场不支持联席主持人"),
    CMS_CHAIR_CANNOT_BE_COHOST(111072107, "Host cannot be set to cohost.:不支持设置主持人为联席主持人"),
    CMS_AUDIENCE_CANNOT_BE_COHOST(111072108, "Audience cannot be set to cohost.:不支持设置观众为联席主持人"),
    CMS_NEED_CHECK_COHOST_PERMISSION(111072109, "Need to check cohost permission.:需要去主会议所在region判断是否为联席主持人"),
    CMS_COHOST_CANNOT_OPERATE_CHAIR(111072110, "Cohost cannot operate host.:联席主持人不能操作主持人"),
    /**
     * Last of the 111072 run at 111072111. The next declared value is 111072201, so everything in
     * between resolves to SDKERR_UNKOWN.
     */
    CMS_PARTICIPANT_NOT_SUPPORT_INVITE_SHARE(111072111, "This site does not support share invitation.:当前会场不支持邀请共享能力"),

    /**
     * A short run from 111072201 to 111072208 follows. It then continues irregularly, as noted on
     * the lines below.
     */
    CMS_HEART_BEAT_FAIL_HING_UP(111072201, "Hung up site because heart beat failed.:与终端心跳中断导致挂断会场"),
    CMS_AUDIENCE_VMR_LOGIC_RESOURCE_NOT_ENOUGH(111072202, "Insufficient audience cloud meeting room logic resources.:观众数超过VMR套餐中的观众最大并发资源数"),
    CMS_PARTICIPANT_VMR_LOGIC_RESOURCE_NOT_ENOUGH(111072203, "Insufficient participant cloud meeting room logic resources.:主持人与嘉宾超过VMR套餐中的最大并发资源数"),
    CMS_STARTED_FAIL_WEBINAR_RESOURCE_NOT_ENOUGH(111072204, "Insufficient webinar resources, so started failed.:网络研讨会套餐已经有在线会议,被占用,激活失败"),
    CMS_ONLY_RTC_CONF_SUPPORT_LOCAL_RECORD(111072205, "Only RTC conf support local record.:非RTC会议不支持本地录制"),
    CMS_E2E_PARAMETER_ILLEGAL(111072206, "Invalid E2E encryption parameter.:端到端加密参数非法"),
    CMS_DISABLE_ROLE_SWITCH_OVER(111072207, "Not allow to switch role in webinar.:网络研讨会不允许进行角色转换"),
    CMS_TERMINAL_NOT_SUPPORT_LOCAL_RECORD(111072208, "The client version used by the user is too early. Cannot start local recording.:客户端不支持本地录制"),
    /**
     * After 111072208 the values 111072209 and 111072210 are skipped. 111072212 is skipped between
     * this constant and the next, so those three codes have no constant.
     */
    CMS_CONF_IS_UNDER_AR_ASSIST(111072211, "Meeting is under AR assist.:会议已经在进行AR协作"),
    CMS_AUDIENCE_CANNOT_BE_CHAIRMAN(111072213, "Audience cannot be set to host.:观众不能设置为主持人"),
    CMS_RENAME_CONTAINS_SENSITIVEWORDS(111072214, "Rename param contains sensitive words.:改名涉及敏感词错误"),

    /**
     * 111073001 to 111073016 follow one after another with no gaps.
     */
    CMS_USER_DATA_USER_INFO_NOT_EXIST(111073001, "User does not exist.:用户不存在"),
    CMS_USER_DATA_ORG_INFO_NOT_EXIST(111073002, "Department does not exist.:组织不存在"),
    CMS_USER_DATA_USER_INFO_ILLEGAL(111073003, "Invalid username format.:用户非法"),
    CMS_USER_DATA_ORG_INFO_ILLEGAL(111073004, "Invalid department name format.:组织非法"),
    CMS_USER_DATA_ORG_INFO_QUERY_FAILED(111073005, "Could not query department.:查询组织失败"),
    CMS_ASSIGN_ANONYMOUS_FAILED(111073006, "Application for anonymous user failed.:申请匿名用户失败"),
    CMS_VMR_DATA_STATUS_ILLEGAL(111073007, "Invalid cloud meeting room package status.:VMR套餐状态非法"),
    CMS_RELEASE_ANONYMOUS_FAILED(111073008, "Failed to Release anonymous user.:释放匿名用户失败"),
    CMS_WELINK_C_NOT_SUPPORT_CYCLE_CONF(111073009, "Not support cycle meeting for welinkC.:WeLinkC 不支持预约周期会议"),
    CMS_WELINK_C_NOT_SUPPORT_VMR_CONF(111073010, "Not support cloud meeting room for welinkC.:WeLinkC 不支持预约VMR会议"),
    CMS_GET_WE_LINK_TOKEN_FAILED(111073011, "Failed to get Welink token.:获取WeLink Proxy Token失败"),
    CMS_GET_M_TO_M_TOKEN_FAILED(111073012, "Failed to Get M to M token.:获取机机帐号Token失败"),
    CMS_WEBINAR_VMR_DATA_STATUS_ILLEGAL(111073013, "Invalid webinar cloud meeting package status.:网络研讨会VMR套餐状态非法"),
    /**
     * The limits this and the next description mention, on extension count and duration, exist
     * here only as text. Values 111073014 and 111073015 are all that enumOf compares.
     */
    CMS_PROLONG_TIMES_OVER_LIMIT(111073014, "Max extend times for cloud meeting trial version reached.:会议延长次数超出VMR试用套餐可延长的最大次数"),
    CMS_PROLONG_DURATION_OVER_LIMIT(111073015, "Max extend duration for cloud meeting trial version reached.:会议延长时间超出VMR试用套餐单次会议最大时长"),
    CMS_RFEE_VMR_NOT_SUPPORT_AUTO_PROLONG(111073016, "Not support auto extend meeting for cloud meeting trial version.:VMR试用套餐不支持自动延长"),

    /**
     * A four-constant run, 111074001 to 111074004.
     */
    CMS_IDO_CONF_CHAIR_EXIST(111074001, "This meeting host already exists.:IDO主席已经存在"),
    CMS_IDO_NOT_CONF_CHAIR(111074002, "No meeting host permissions.:无IDO主席权限"),
    CMS_IDO_OVER_CONF_MAX_DURATION(111074003, "Failed to extend the meeting. Max meeting duration reached.:延长会议失败,会议已达到最大时长"),
    CMS_IDO_SET_CONF_DURATION_FAIL(111074004, "Failed to extend the meeting. The service processing is abnormal.:延长会议失败,服务处理异常"),

    /**
     * Three constants, 111075001 to 111075003. The last one's text repeats the idea of
     * CMS_JSON_CONVERSION_FAILED at 111071062 under a different value.
     */
    CMS_START_TIMER_FAIL(111075001, "Failed to start timer.:启动定时器失败"),
    CMS_MODIFY_TIMER_FAIL(111075002, "Failed to end timer.:停止定时器失败"),
    CMS_JSON_PARSE_FAIL(111075003, "Json parse failed.:json转换异常"),

    /**
     * This run climbs from 111076001 to 111076015, then jumps to 111076099 for the general case at
     * its end. Many of its texts, such as busy, rejected or not answered, describe how a call to a
     * site ended.
     */
    CMS_CONF_PORTAL_PARTICIPANT_HANGUP_BY_CHAIR_IDO(111076001, "Released by host.:会场被终端主席挂断"),
    CMS_CONF_PORTAL_PARTICIPANT_HANGUP_BY_CHAIR_REST(111076002, "Released by portal host.:会场被portal主席挂断"),
    CMS_CONF_PORTAL_PARTICIPANT_VMR_LOGIC_RESOURCE_NOT_ENOUGH(111076003, "Max number of participants reached.:超出VMR最大方数"),
    CMS_CONF_PORTAL_PARTICIPANT_RESOURCE_NOT_ENOUGH(111076004, "Insufficient enterprise resources.:企业并发数不足"),
    CMS_CONF_PORTAL_PARTICIPANT_NO_RESPONSE(111076005, "Not answered.:会场无响应"),
    /**
     * Its English text, "User does not exist.", also appears on CMS_USER_DATA_USER_INFO_NOT_EXIST
     * and SDK_USER_DOES_NOT_EXIST, while its Chinese half names a site instead. Compare values
     * rather than text.
     */
    CMS_CONF_PORTAL_PARTICIPANT_NOT_EXIST(111076006, "User does not exist.:会场不存在"),
    CMS_CONF_PORTAL_PARTICIPANT_UNAVAILABLE(111076007, "Offline.:会场离线"),
    CMS_CONF_PORTAL_PARTICIPANT_BUSY(111076008, "Busy.:忙"),
    CMS_CONF_PORTAL_PARTICIPANT_REFUSED(111076009, "Rejected by user.:拒接"),
    CMS_CONF_PORTAL_PARTICIPANT_LEAVE(111076010, "Released by user.:会场挂断"),
    CMS_CONF_PORTAL_PARTICIPANT_MEDIA_RESOURCE_NOT_ENOUGH(111076011, "Insufficient meeting resources in the system.:媒体资源不足"),
    CMS_PSTN_SERVICE_UNAVAILABLE(111076012, "Outbound calling disabled.:PSTN服务未开通"),
    CMS_CONF_APPLY_ADDRESS_TOKEN_FAILED(111076013, "Application for address token failed.:申请地址本鉴权信息失败"),
    CMS_CONF_PORTAL_PARTICIPANT_TIMEOUT(111076014, "Call failed.:SIP呼叫超时"),
    CMS_CONF_PORTAL_OVER_MAX_PARTICIPANT_NUMBER(111076015, "Max number of participants reached.:超过设置的会议方数"),
    /**
     * The jump from 111076015 to 111076099 leaves 111076016 to 111076098 undeclared.
     * enumOf(111076050), for example, returns SDKERR_UNKOWN, not this general-failure constant.
     */
    CMS_CONF_PORTAL_PARTICIPANT_COMMON_ERROR(111076099, "Common error.:通常失败"),

    /**
     * 111077001 stands alone. Then 111077101 to 111077104 and 111077201 to 111077202 form two
     * small runs.
     */
    CMS_RSE_SERVER_INFO_NOT_EXIST(111077001, "RSE server info does not exist.:RSE录播相关错误码"),
    CMS_CONF_NOT_SUPPORT_AI_RECORD(111077101, "Not support AI record.:会议不支持AI会议纪要"),
    CMS_CONF_RE_APPLY_AI_RECORD_RES(111077102, "Reapplying for AI record resource.:正在重新申请会议纪要资源"),
    CMS_AI_RECORD_RESOURCE_NOT_ENOUGH(111077103, "Insufficient AI record resource.:AI会议纪要资源不足"),
    CMS_CONF_IS_IN_AI_RECORD(111077104, "In AI recording, the meeting cannot stop live or recording.:会议处于AI会议纪要状态,不允许停止录制/直播"),
    CMS_RECORD_FILE_NOT_EXIST_OR_HAVE_NO_RIGHT(111077201, "Record file does not exist or have no permission.:录播文件已删除或您无权观看,请确认后重试"),
    CMS_RSE_AUTH_FAILED(111077202, "RSE authentication failed.:RSE机机鉴权失败"),

    /**
     * This group starts at 111078000, unlike neighbouring runs whose first value ends in 001.
     */
    CMS_MULTI_REGION_NO_AVAILABLE_REGION(111078000, "No available region in multi region.:没有可用Region"),
    /**
     * Declared with 111078001, the same value as the constant on the next line. Because enumOf
     * returns the first match in declaration order, enumOf(111078001) gives this constant.
     */
    CMS_MULTI_REGION_NO_AVAILABLE_GLOBAL(111078001, "No available global in multi region.:没有可用Global"),
    /**
     * Carries 111078001, like the constant above, so enumOf never returns it. Code can reach it
     * only by naming it, and a switch over a constant parsed from a code will not see it. Its
     * getValue() still reports 111078001.
     */
    CMS_MULTI_REGION_DISPATCH_REGION_ERROR(111078001, "Dispatch region error in multi region.:多region 分发region错误"),

    /**
     * 111079000 and 111079001, on the two constants separated by a blank line, form this pair.
     */
    CMS_DATA_PARAM_QUERY_XML_FAILED(111079000, "Failed to phrase big data param query xml.:大参数查询xml解析失败"),

    CMS_ANONYMOUS_ASSIGN_XML_FAILED(111079001, "Failed to phrase anonymous assign xml.:匿名帐号分配xml解析失败"),

    /**
     * This group opens with 111080001, 111080002 and 111080004; 111080003 is not declared. The
     * following constants climb through 111081001 to 111081009, 111082001 to 111082009, 111083001
     * and 111084001 to 111084014.
     */
    CMS_PARTICIPANT_BAD_REQUEST(111080001, "Bad request.:请求消息参数错误"),
    CMS_PARTICIPANT_INSUFFICIENT_PERMISSIONS(111080002, "Insufficient permissions.:用户无权限进行该操作"),
    CMS_PARTICIPANT_DATA_NOT_FOUND(111080004, "Site data not found or deleted.:会场不存在或已被删除"),
    CMS_PARTICIPANT_IS_INVITING(111081001, "Site is inviting.:会场正在通话中"),
    CMS_PARTICIPANT_CONF_NOT_EXIST(111081002, "Site meeting does not exist or is ended.:会场所在会议不存在或已结束"),
    CMS_PARTICIPANT_APPLY_RESOURCE_FAILED(111081003, "Failed to apply site resource.:申请会场资源失败"),
    CMS_PARTICIPANT_RELEASE_RESOURCE_FAILED(111081004, "Failed to release site resource.:释放会场资源失败"),
    CMS_PARTICIPANT_APPLY_MEDIA_RESOURCE_FAILED(111081005, "Failed to apply site media resource.:申请会场媒体资源失败"),
    CMS_PARTICIPANT_AUTHENTICATION_FAILED(111081006, "Authentication failed.:认证失败"),
    CMS_PARTICIPANT_CONF_IS_LOCKED(111081007, "Meeting is locked.:会议已经被锁定"),
    /**
     * The run skips 111081008 between the locked-meeting entry and this one. 111081010 is declared
     * much further down with the waiting-room group.
     */
    CMS_PARTICIPANT_CONF_LOGIN_LOCKED(111081009, "Login is locked because max authentication times reached.:会议鉴权失败次数已达上限被锁定"),
    CMS_PARTICIPANT_CONTROL_NOT_SUPPORT(111082001, "Not support this control.:不支持该会控"),
    CMS_PARTICIPANT_NO_RESPONSE(111082002, "No response.:无响应"),
    /**
     * This constant and CMS_PARTICIPANT_NOT_FOUND at 112010003 both describe a missing participant
     * under different values. Code handling that case must list both constants explicitly.
     */
    CMS_PARTICIPANT_NOT_EXIST(111082003, "Site not exist.:会场不存在"),
    CMS_PARTICIPANT_UNAVAILABLE(111082004, "Site unavailable.:会场离线"),
    CMS_PARTICIPANT_BUSY(111082005, "Site busy.:会场正忙"),
    CMS_PARTICIPANT_REFUSED(111082006, "Site refused.:会场拒接"),
    CMS_PARTICIPANT_LEAVE(111082007, "Site leave.:会场挂断"),
    CMS_PSTN_SERVICE_CLOSED(111082008, "PSTN service is closed.:PSTN服务关闭"),
    /**
     * The doubled T in PARTTICIPANT is part of the name; references must spell it exactly as
     * declared.
     */
    CMS_PARTTICIPANT_INVITE_TIMEOUT(111082009, "SIP invitation timeout.:SIP呼叫超时"),
    CMS_PARTICIPANT_RSE_NOT_EXIST(111083001, "RSE does not exist.:RSE设备不存在"),
    CMS_PARTICIPANT_EXECUTE_DTMF_FAILED(111084001, "Failed to execute DTMF.:执行DTMF失败"),
    CMS_PARTICIPANT_GET_STARTED_CONF_EXCEPTION(111084002, "Get started meeting exception.:启动会议异常"),
    CMS_PARTICIPANT_CALL_MCUSIDE_EXCEPTION(111084003, "Call MCU side exception.:呼叫MCU端异常"),
    CMS_PARTICIPANT_JOIN_CALL_EXCEPTION(111084004, "Join call exception.:加入呼叫异常"),
    CMS_PARTICIPANT_INVITE_EXCEPTION(111084005, "Invite exception.:邀请异常"),
    CMS_PARTICIPANT_CALL_TERMINALSIDE_EXCEPTION(111084006, "Call terminal side exception.:呼叫端侧异常"),
    CMS_PARTICIPANT_ANSWER_EXCEPTION(111084007, "Answer exception.:应答异常"),
    CMS_PARTICIPANT_GENERIC_CTL_EXCEPTION(111084008, "Common CTL exception.:通用CTL异常"),
    CMS_PARTICIPANT_HANGUP_EXCEPTION(111084009, "Hangup exception.:挂断异常"),
    CMS_PARTICIPANT_INFORM_CAPABILITY_EXCEPTION(111084010, "Notify capability exception.:通知能力异常"),
    CMS_PARTICIPANT_UPDATE_MT_EXCEPTION(111084011, "Update MT exception.:更新MT异常"),
    CMS_PARTICIPANT_NEGOTIATE_EXCEPTION(111084012, "Negotiate exception.:协商异常"),
    CMS_PARTICIPANT_CONF_NOT_SUPPORT(111084013, "Not support this meeting.:不支持该会议"),
    /**
     * Last of the 111084 run, at 111084014.
     */
    CMS_RTC_INVITE_NOT_ALLOWED_JOIN_CONF(111084014, "Not allowed join meeting in RTC inviting because guests are not invited.:RTC外邀入会,来宾不在被邀请名单中,拒绝入会"),

    /**
     * 111089002 stands alone, with 111089001 not declared. 111090001 and 111090002 follow as a
     * pair.
     */
    CMS_URI_JOIN_XML_FAILED(111089002, "Failed to phrase URI join xml.:链接入会XML解析失败"),
    CMS_DATA_JOIN_FAIL(111090001, "Failed to join data meeting.:数据入会失败"),
    CMS_DATA_JOIN_OVERTIME(111090002, "Join data meeting overtime.:数据入会超时"),


    /**
     * 111100001 to 111100013 climb by one.
     */
    CMS_AUTH_SLIDE_GET_IMAGE_FAILED(111100001, "Failed to get slider image.:获取滑块图片失败"),
    CMS_AUTH_SLIDE_VERIFY_CHECK_FAILED(111100002, "Slider check failed.:滑块校验失败"),
    CMS_AUTH_INVALID_RANDOM(111100003, "Invalid random number.:无效的随机数"),
    CMS_AUTH_INVALID_SLIDER_TOKEN(111100004, "Invalid slider token.:无效滑块token"),
    CMS_AUTH_NEED_CHECK_SLIDER(111100005, "Need to check slider.:需要滑块校验"),
    CMS_AUTH_INVALID_SMS(111100006, "Invalid SMS phone number.:非法的手机号"),
    CMS_SEND_VERIFY_CODE_FAIL(111100007, "Failed to send verification code.:发送验证码失败"),
    CMS_AUTH_VERIFY_CODE_EXPIRED(111100008, "Verification code expired.:验证码已过期"),
    CMS_AUTH_VERIFY_CODE_FAIL(111100009, "Verification code error.:验证码错误"),
    CMS_AUTH_VERIFY_CODE_FAIL_CNT_EXCEED(111100010, "Max verification code check times reached.:验证码错误超过最大次数"),
    CMS_AUTH_INVALID_UUID(111100011, "The uuid is invalid, you need to re-verify the phone number.:uuid无效,需要重新验证手机号"),
    CMS_CONF_NOT_ON_LOCAL_STATION(111100012, "The meeting is not on this site.:会议不在本站点"),
    CMS_AUTH_NEED_MOBILE_VERIFY(111100013, "Need to verify the mobile phone number. Overseas access to China, free enterprises need to verify the mobile phone verification code.:需要验证手机号，海外接入国内，免费企业需要进行手机验证码校验"),

    /**
     * Four constants, 111110001 to 111110004.
     */
    CMS_IM_ADD_GROUP_FAILED(111110001, "Failed to add IM group.:添加群组失败"),
    CMS_IM_DISBAND_GROUP_FAILED(111110002, "Failed to disband IM group.:删除群组失败"),
    CMS_IM_ADD_MEMBER_FAILED(111110003, "Failed to add IM member.:添加成员失败"),
    CMS_IM_REMOVE_MEMBER_FAILED(111110004, "Failed to remove IM member.:删除成员失败"),

    /**
     * A separate run starts at 112010001 and continues without gaps to 112010028.
     */
    CMS_FAILED(112010001, "Common failure.:通用失败"),
    CMS_NULL_PARAM(112010002, "Null param.:参数为空"),
    CMS_PARTICIPANT_NOT_FOUND(112010003, "Participant not found.:未找到参与者"),
    CMS_CONFERENCE_NOT_FOUND(112010004, "Meeting not found.:会议不存在"),
    /**
     * This constant and CMS_SIP_INVITE_TIMEOUT_RCV1XX at 112010024 both describe an invite
     * timeout. Their name suffixes and values, not their text, separate them.
     */
    CMS_SIP_INVITE_TIMEOUT_NO_RCV(112010005, "SIP invite information timeout.:invite消息超时"),
    CMS_SIP_INVITE_FAILED(112010006, "SIP invite information failed.:invite消息失败"),
    CMS_SIP_INFO_TIMEOUT(112010007, "SIP information timeout.:info响应超时"),
    CMS_SIP_INFO_FAILED(112010008, "SIP information failed.:info响应失败"),
    /**
     * This entry and the next share the exact description "System processing failed.:系统处理失败" and
     * differ only in value, 112010009 against 112010010. Mapping text back to a constant would be
     * ambiguous; enumOf matches on the integer, which keeps them apart.
     */
    CMS_WAIT_FIRST_CALL_FAILED(112010009, "System processing failed.:系统处理失败"),
    CMS_PARTICIPANT_DIALOG_FAILED(112010010, "System processing failed.:系统处理失败"),
    CMS_INVITE_MRS_FAILED(112010011, "Failed to invite MRS.:呼叫mrs失败"),
    CMS_INVITE_PARTICIPANT_FAILED(112010012, "Failed to invite participant.:呼叫终端失败"),
    CMS_INFORM_CONF_INFO_FAILED(112010013, "Data meeting join information failed.:数据入会Info失败"),
    CMS_START_CONF_FAILED(112010014, "Failed to start meeting.:召开会议失败"),
    /**
     * Its description matches RTC_SDK_MEDIA_CMP_ERR at 990000015 in both halves, though the values
     * sit far apart.
     */
    CMS_MEDIA_NEGOTIATION_FAILURE(112010015, "Media negotiation failed.:媒体协商失败"),
    /**
     * The busy and rejected outcomes recur across blocks: CMS_CONF_PORTAL_PARTICIPANT_BUSY and
     * _REFUSED (111076008, 111076009), CMS_PARTICIPANT_BUSY and _REFUSED (111082005, 111082006),
     * and these two (112010016, 112010017). A handler for "callee busy" must name each one.
     */
    CMS_USER_REJECTED(112010016, "User rejects.:用户拒绝"),
    CMS_USER_BUSY(112010017, "User is busy.:用户忙"),
    CMS_NO_CALL_RIGHT(112010018, "No call permission.:没有呼叫权限"),
    CMS_UNKNOWN_CALLEE(112010019, "Unknown callee.:未知被叫人"),
    CMS_NO_USER_RESPONDING(112010020, "No user response.:没有用户响应"),
    CMS_JOIN_CONF_TIMEOUT(112010021, "Join meeting timed out.:加入会议超时"),
    CMS_SESSION_RELEASED(112010022, "Session has been released.:会话已释放"),
    CMS_CALLEE_NOT_REGISTERED(112010023, "Callee is not registered.:被叫人未注册"),
    CMS_SIP_INVITE_TIMEOUT_RCV1XX(112010024, "SIP invite timed out.:SIP邀请超时"),
    CMS_USER_SESSION_TIMER_TIMEOUT_HANGUP(112010025, "User Session timer times out and hangs up.:用户Session timer 超时挂断"),
    CMS_RCV_USER_BYE_MRS_HANGUP(112010026, "The participant bye hangs up on the MRS side.:与会者腿MRS侧bye挂断"),
    CMS_RCV_USER_BYE_PART_HANGUP(112010027, "The participant bye hangs up on terminal side.:与会者腿终端侧bye挂断"),
    CMS_NO_RTP_STREAM_HUNG_UP(112010028, "No RTP stream hang up.:无码流挂断"),

    /**
     * 112100000 opens this run. Within it, 112100005, 112100020, 112100021 and 112100048 to
     * 112100060 are not declared, and the run ends at 112100067.
     */
    CMS_SYSPORTAL_EXCEPTION(112100000, "Sysportal exception.:系统异常"),
    CMS_BAD_REQUEST(112100001, "Bad request.:请求异常"),
    CMS_ILLEGAL_REQUEST(112100002, "Illegal request.:非法请求"),
    CMS_DATA_NOT_FOUND(112100003, "Data not found.:数据未获取到"),
    CMS_DATA_DUPLICATE(112100004, "Data duplication.:数据重复"),
    CMS_APPLY_TYPE_NOT_SUPPORT(112100006, "The requested type is not supported.:请求的类型不支持"),
    CMS_SAVE_NOTICE_MODEL_FAILED(112100007, "Failed to save notification template.:保存通知模板失败"),
    CMS_SAVE_DATA_FAILED(112100008, "Failed to save data.:保存数据失败"),
    CMS_QUERY_DATA_FAILED(112100009, "Failed to query data.:查询数据失败"),
    CMS_DELETE_DATA_FAILED(112100010, "Failed to delete data.:删除数据失败"),
    CMS_NEED_RESET_PASSWORD(112100011, "Password reset required.:需要重置密码"),
    /**
     * Its text speaks of an incorrect old password, like USG_OLD_PWD_WRONG at 206030006, under a
     * different value. Both constants need handling where that outcome matters.
     */
    CMS_AUTH_FAILED(112100012, "Incorrect old password.:旧密码错误"),
    CMS_NEW_PASSWORD_EQUALS_OLD_PASSWORD(112100013, "The new password cannot be the same as the old password.:新密码不能与旧密码相同"),
    CMS_PASSWORD_TOO_SIMPLE(112100014, "Insufficient password complexity and low security.:密码复杂度不够,安全性低"),
    CMS_LEHGTH_NOTMEET_STANDARD(112100015, "The length does not meet the requirements.:长度不符合要求"),
    CMS_RSE_IS_IN_CONFERENCE(112100016, "RSE is in meeting.:RSE在会议中"),
    CMS_RSE_IS_DELETING(112100017, "RSE to be deleted.:RSE待删除"),
    CMS_RSE_LIST_CONF_FAILED(112100018, "Failed to query the meeting list.:查询会议列表失败"),
    CMS_AUTH_LOCKED(112100019, "User has been locked out. Try again later.:用户已被锁定,请稍后重新登录"),
    CMS_LIVE_CHANNEL_NAME_EXISTED(112100022, "The live room channel name exists.:频道名称已存在"),
    CMS_CONFID_PREFIX_CANNOT_DECREASE(112100023, "Failed to modify system configuration items for duplicated meeting ID prefix.:修改系统配置项失败,会议ID前缀重复"),
    CMS_CONFID_PREFIX_DUPLICATE(112100024, "CONFID prefix can only be added, not modified or deleted.:CONFID前缀只能增加,不能修改和删除"),
    CMS_LIVE_CHANNEL_URL_EXISTED(112100025, "The live room channel url exists.:直播房间地址已存在"),
    /**
     * Live-room constants recur across blocks with close names: CMS_CONF_LIVE_ROOM_ISUSED
     * (111071057), this one (112100026), CMS_LIVE_ROOM_ISUSED_FAIL (112100033) and
     * CMS_LIVE_ROOM_IN_USE (115025001). Each is a separate value.
     */
    CMS_LIVE_ROOM_ISUSED(112100026, "The live room has been occupied.:直播房间已被使用"),
    CMS_LIVE_ROOM_NOT_EXIST(112100027, "The live room does not exist.:直播房间不存在"),
    CMS_LIVE_ROOM_RELEASE_FAIL(112100028, "Live room release failed.:直播房间释放失败"),
    CMS_REQUEST_MISSING_HEADER_OR_PARAM(112100029, "The request is missing header or param.:请求缺失头域"),
    CMS_LIVE_MAIN_URL_EXISTED(112100030, "The Live main stream URL already exists.:音视频推流地址已存在"),
    CMS_LIVE_AUX_URL_EXISTED(112100031, "The Live auxiliary stream URL already exists.:辅流演示推流地址已存在"),
    CMS_PWD_IS_WEAK_PASSWORD(112100032, "Password is weak.:密码为弱密码"),
    CMS_LIVE_ROOM_ISUSED_FAIL(112100033, "The live room is occupied.:直播房间被占用"),
    CMS_SAVE_PART_ATTENDEES_SINCE_TOO_MANY(112100034, "Save part of attendees since max attendees size reached.:因为与会者数量超出上限只保存部分"),
    CMS_EXPORT_DATA_FAIL(112100035, "Failed to export data.:导出数据失败"),
    CMS_IMPORT_DATA_FAIL(112100036, "Failed to import data.:导入数据失败"),
    CMS_FILE_EXCEEDS_MAXIMUM_SIZE(112100037, "Max file size reached.:文件大小超出上限"),
    CMS_LVS_TARGET_ADDRESS_EXISTED(112100038, "LVS target address exists.:lvs的目标地址已存在"),
    CMS_LVS_PORT_EXISTED(112100039, "LVS port existed.:lvs端口重复"),
    CMS_NOT_ALLOWED_MODIFY_GLOBAL_STANDBY(112100040, "Not allow to modify global standby config.:Global只有主机可以修改配置；"),
    CMS_MCU_INSULATE_ADDR_EXIST(112100041, "MCU insulation IP address exists.:mcu隔离的IP已经存在"),
    CMS_MCU_INSULATE_ADDR_CANT_MODIFY(112100042, "MCU insulation IP address cannot be modified.:mcu隔离的IP不能修改"),
    CMS_SBC_ADDR_EXIST(112100043, "SBC address exists.:SBC配置的地址已经存在"),
    CMS_INTERNAL_EXCEPTION(112100044, "Internal exception.:内部错误异常"),
    CMS_SYS_CONFIG_DELETE_EXCEPTION(112100045, "System config delete exception.:系统配置不允许被删除"),
    CMS_NO_ISBC_ACCESS_ADDR(112100046, "No ISBC access address.:企业id无法获取关联SBC地址"),
    CMS_MEDIA_TYPE_NEED_HD(112100047, "Media type need to be HD because the organization enable Full HD capability.:企业已开启全高清功能,媒体设置不能低于1080P/8M"),
    /**
     * After 112100047 the run jumps to 112100061. The skipped codes resolve to SDKERR_UNKOWN.
     */
    CMS_INTERPRETER_LANGUAGE_ABBREVIATION_REPEATED(112100061, "Same interpreter language abbreviation exists.:语言缩写重复"),
    CMS_INTERPRETER_LANGUAGE_NAME_REPEATED(112100062, "Same interpreter language name exists.:语言名称重复"),
    /**
     * Its Chinese half contains an ASCII colon of its own, before the numbered list. Together with
     * the entry at 111072033, whose English half has colons, this means neither the first nor the
     * last colon separates the two halves for every constant.
     */
    CMS_MODIFY_MCU_WARNING(112100063, "MCU type is MIXED and insulation config is not configured, or MCU meeting exsists when modifying mcu connection settings.:修改MCU连接配置告警,以下两种场景会导致:1.MCU存在会议 2.修改类型为MIXED未配置隔离"),
    CMS_ADD_MCU_WARNING(112100064, "MCU type is MIXED and insulation config is not configured when adding mcu connection settings.:新增MCU连接配置告警,MCU类型为MIXED且未配置隔离"),
    CMS_MODIFY_MCUINSULATE_WARNING(112100065, "MCU type is MIXED when modifying MCU insulation config or disbanding enterprise.:修改MCU隔离配置时,解除企业绑定时MCU类型为MIXED"),
    CMS_DEL_MCUINSULATE_WARNING(112100066, "MCU type is MIXED when deleting MCU insulation config.:删除MCU隔离配置时,MCU类型为MIXED"),
    CMS_MCU_TYPE_INCOMPATIBLE(112100067, "This gateway type is incompatible with MCU.:MCU与网关类型不兼容"),

    /**
     * 115021001 to 115021006, with 115021004 absent.
     */
    CMS_MEDIARES_MEDIA_RESOURCE_NOT_ENOUGH(115021001, "Insufficient media resource.:媒体资源不足"),
    CMS_MEDIARES_CONF_NOT_EXIST(115021002, "Meeting does not exist.:会议不存在"),
    CMS_MEDIARES_MEDIA_RESOURCE_NOT_EXIST(115021003, "Media resource does not exist.:媒体资源不存在"),
    CMS_MEDIARES_BANDWIDTH_RESOURCE_NOT_ENOUGH(115021005, "Insufficient media bandwidth resource.:带宽资源不足"),
    CMS_MEDIARES_DEVICE_FAULT(115021006, "Media device fault.:设备故障"),

    /**
     * This run starts at 115022000 rather than at a value ending in 001, and 115022001 to
     * 115022004 follow.
     */
    CMS_LOGIC_RES_NOT_ENOUGH(115022000, "Insufficient common logic resource.:通用的逻辑资源不足"),
    CMS_LOGICRES_PNUM_RESOURCE_NOT_ENOUGH(115022001, "Insufficient meeting resources in the enterprise.:企业会议并发方数不足"),
    CMS_LOGICRES_PORT_RESOURCE_NOT_ENOUGH(115022002, "Insufficient logic port resource.:逻辑资源端口资源不满足"),
    CMS_LOGICRES_LSNUM_RESOURCE_NOT_ENOUGH(115022003, "Live broadcast resources have not been purchased or are insufficient.:企业直播推流方数不足"),
    CMS_MEDIARES_DEVICE_NOT_EXIST(115022004, "Media device does not exist.:媒体设备不存在"),

    /**
     * 115023001 and 115024001, on this line and the next, each form a group of one.
     */
    CMS_ID_RESOURCE_NOT_ENOUGH(115023001, "Insufficient ID resources.:ID资源不足"),

    CMS_RMS_SERVICE_ERROR(115024001, "RMS service exception.:RMS服务异常"),

    /**
     * 115025001 to 115025003. The names echo CMS_LIVE_ROOM_NOT_EXIST and
     * CMS_LIVE_ROOM_RELEASE_FAIL in the 112100 run, but the values differ.
     */
    CMS_LIVE_ROOM_IN_USE(115025001, "The live room has already been occupied.:直播房间已经被使用"),
    CMS_LIVE_ROOM_NOT_EXISTED(115025002, "The live room does not exist.:直播房间不存在"),
    CMS_LIVE_ROOM_RELEASE_FAILED(115025003, "Live room release failed.:直播房间释放失败"),

    CMS_MCU_HAS_CONF(115026001, "MCU meeting exists.:MCU有会议"),

    /**
     * 115029001 to 115029006, then 115029999 for the unknown case.
     */
    CMS_COMMON_INVALID_PARAMS(115029001, "Invalid common parameter.:通用参数值不合法"),
    CMS_COMMON_NULL_PARAMS(115029002, "Null parameter.:参数值为空"),
    CMS_COMMON_SERVICE_INVALID(115029003, "service is not available.:服务不可用"),
    CMS_CONFIG_ERROR(115029004, "Configuration exception.:配置异常"),
    CMS_DUPLICATE_APPLY_RESOURCE(115029005, "Duplicately apply resources.:重复申请资源"),
    CMS_WAIT_APPLY_RESOURCE(115029006, "Waiting for applying resources.:等待申请资源中"),
    /**
     * A constant distinct from SDKERR_UNKOWN: enumOf(115029999) returns this one, which keeps its
     * own value. Only unmatched codes and -1 map to SDKERR_UNKOWN.
     */
    CMS_COMMON_UNKNOWN(115029999, "Unknown error.:未知错误"),

    /**
     * 118000000 to 118000002. This is the only run here whose first value ends in 000 and whose
     * values then continue from it.
     */
    CMS_USER_AUTHENTICATION_FAILED(118000000,"User authentication failed.:用户鉴权失败"),
    CMS_USER_TOKEN_AUTH_FAILED(118000001,"User token authentication failed.:usg token 鉴权失败"),
    CMS_USER_AUTHENTICATION_LOCKED(118000002,"User authentication account lockout.:usg鉴权帐号锁定"),

    /**
     * Declared after the 118 block, though its values run from 111112001. Lookup is unaffected
     * because no value here repeats an earlier one. 111112006 and 111112007 are not declared.
     */
    CMS_WAITING_ROOM_ADD_MEMBER_FAILED(111112001, "Failed to enter the waiting room.:入等候室失败"),
    CMS_WAITING_ROOM_MOVE_MEMBER_FAILED(111112002, "Failed to exit the waiting room.:出等候室失败"),
    CMS_WAITING_ROOM_CACHE_OPT_FAILED(111112003, "Waiting room cache operation failed.:等候室缓存操作失败"),
    CMS_NOT_ALLOW_COHOST_TO_WAITING_ROOM(111112004, "Co-hosts cannot be moved into the waiting room.:联席主持人不能被移入等候室"),
    CMS_NOT_ALLOW_ENABLE_WAITING_ROOM(111112005, "Not allowed to enable waiting room.:不允许启用等候室"),
    CMS_CLIENT_NOT_SUPPORT(111112008, "Not support this feature according to client capabilities.:客户端能力不支持此特性"),
    /**
     * Its value, 111081010, follows 111081009 of the participant group near the top, yet it is
     * declared here. Placement does not change what enumOf returns for it.
     */
    CMS_WAITING_USER_LIMIT(111081010, "Waiting user restrictions.:等候用户限制"),
    /**
     * USG-prefixed constants start here at 200000001 and spread over values beginning 200, 201,
     * 206 and 211, in no numeric order. Finding a code by value means searching the whole list
     * rather than one sorted block.
     */
    USG_SERVER_BUSY(200000001, "Server is busy. Please try again later.:服务器正忙 请稍后再试"),

    USG_INTERNAL_ERR(200000002, "Internal error. Please contact SRE.:服务器正忙 请联系SRE"),

    USG_PARAM_ERR(200000003, "Invalid parameter. Please check whether the parameters are valid.:请求参数错误 请检查参数是否合法"),

    USG_ILLEGAL_REQ(200000004, "Illegal request. Please check the value of the request header field X-Auth-Token or X-Access-Token.:非法请求 请检查请求头域X-Auth-Token或X-Access-Token的值"),

    /**
     * 200000001 to 200000005 are contiguous. The next constant jumps to 201040005.
     */
    USG_UPGRADING(200000005, "Forbidden access during the version upgrade.:系统正在升级，暂时不可访问。如对您造成不便，十分抱歉"),
    USG_CORP_USER_NUMBER_MAX(201040005, "Max number of users reached. Please check the purchased meeting users.:用户总数超过限制，请检查购买的会议用户"),
    /**
     * The next constant, USG_VMR_PWM_SAME_AS_MEETING_PWD, differs from this one by a single letter
     * in the name (PWM against PWD). Spell both exactly as declared.
     */
    USG_VMR_PWD_SAME_AS_CHAIRMAN_PWD(201080006, "The host password and the guest password cannot be the same. Please confirm the input parameters.:主席密码和来宾密码不能相同 请确认输入参数"),
    USG_VMR_PWM_SAME_AS_MEETING_PWD(201080017, "Same as meeting password.:和会议密码相同"),
    USG_INVITATION_ENABLE_INVALID(201510001, "No invite permission to get an invite code.:没有邀请权限去获取邀请码"),
    USG_CORP_APPLICANT_INVALID(201510003, "Invalid application.:申请失效"),

    USG_TOKEN_IS_CRATER_BY_OTHERSITE(206020001, "Token is created by disaster recovery site.:token是容灾站点创建"),

    USG_TOKEN_IS_INVAILD_BY_KICKOFF(206020002, "Token is invalid due to being kicked.:token由于被踢失效"),

    USG_USER_NOT_EXIST(206030000, "The user does not exist.:系统中不存在该用户"),

    USG_FIND_VERCODE_FAIL(206030001, "The verification code is incorrect or has expired. Please obtain a new one.:验证码错误或失效，请重新获取"),

    USG_VERCODE_ERR(206030002, "Incorrect verification code.:验证码错误"),

    /**
     * Its text matches the idea of CMS_SEND_VERIFY_CODE_FAIL (111100007) and
     * USG_SEND_VERIFY_CODE_FAILED (206030023), under three different values.
     */
    USG_NOT_PHONE_AND_EMAIL(206030003, "Failed to send the verification code.:发送验证码失败"),

    /**
     * The 180-second wait appears only in this text, in both halves. No timer or check in this
     * enum depends on it.
     */
    USG_RESEND_NOT_ALLOW(206030004, "Try to get a new verification code 180s later.:请在180秒后重新发送验证码"),

    USG_NOT_SUPPORT_MODIFY_PWD(206030005, "The password cannot be changed.:系统不支持修改密码"),

    USG_OLD_PWD_WRONG(206030006, "The old password is incorrect.:旧密码错误"),

    USG_INVALID_NEW_PWD_LEN(206030007, "The length of the new password does not meet the requirements.:新密码长度不符合要求"),

    USG_INVALID_PWD_LEVEL(206030008, "The password complexity does not meet the requirements.:密码复杂度不满足要求"),

    USG_CANNOT_SAME_WITH_HISTROY_PWD(206030009, "The new password must be different from the previous old passwords.:设置的密码不能与最近旧密码相同"),

    USG_REPEAT_CHAR_NUM_TOO_MUCH(206030010, "The password cannot contain three or more of the same characters consecutively.:密码不能包含3个以上重复字符"),

    /**
     * The five-minute window is message text alone; this enum stores it and nothing more.
     */
    USG_PWD_TOO_FREQUENTLY(206030011, "The password cannot be changed within 5 minutes upon the last password change.:修改密码后，5分钟内不能更新密码"),

    USG_CANNOT_CONTAIN_ACCOUNT(206030012, "The password cannot contain the account or the reverse order of the account.:密码不能与帐号或其逆序帐号相同"),

    USG_MANY_SAME_WITH_OLD_PWD(206030013, "At least two characters must be different between the new and old passwords.:新密码相较于旧密码至少要有两个不同的字符"),

    USG_CONTAINS_INVAILD(206030014, "Invalid password format.:密码格式不正确"),

    /**
     * The 60-second figure in this text is not used by any code here.
     */
    USG_USER_LOCKED(206030015, "The user is locked and will be locked in 60s.:用户已被锁定，请60秒后重试"),

    USG_NO_RIGHT_TO_RESET_PWD(206030016, "Have no right to reset other's password.:没有权限重置密码"),

    /**
     * The value skips 206030017. The limit of 10 retrievals is stated only in the text.
     */
    USG_FROGET_PWD_OVER_10_TIMES(206030018, "The number of password retrieval times in a day has reached the maximum(10 times).:一天内忘记密码次数达到最大值（10次）"),

    USG_NO_CORRESPOND_TERMIAL_TYPE(206040000, "No corresponding terminal type.:无对应的终端类型"),

    /**
     * Declared among the 206 codes, though its value, 201040016, sits numerically with
     * USG_CORP_USER_NUMBER_MAX (201040005) and the 2010400xx constants further down. enumOf finds
     * it regardless of position.
     */
    USG_PASSWORD_SECURITY_LOW(201040016, "Password security is low. Please set another password.:密码安全性低，请设置其他密码"),

    USG_LOGINVERIFY_CODE_INVAILD(206060014, "Invalid verification code.:验证码非法"),

    USG_LOGINVERIFY_CODE_EXCCED_MAX(206060015, "Max verification codes check times reached.:验证码次数超过最大次数"),

    /**
     * 206020000 is lower than 206020001 and 206020002, yet it is declared after them.
     */
    USG_INVALID_TOKEN(206020000, "Invalid authentication information. Please check the value of the request header field X-Auth-Token or X-Access-Token.:鉴权信息无效 请检查请求头域X-Auth-Token或X-Access-Token的值"),

    /**
     * 206010000 starts a scattered set of 206010xxx values declared in no numeric order. Search
     * the list for a value before reusing it, since a repeat would make the later constant
     * unreachable through enumOf.
     */
    USG_ERR_PASSWORD(206010000, "User name or password error.:用户名或密码错误"),

    USG_NORMAL_USER_CANNOT_LOGIN(206010036, "Normal users cannot log in.:普通用户无法登录"),

    USG_APPID_AUTH_FAILED(206010025, "APPID verification failed.:APPID校验失败"),

    USG_APPID_NOT_ALLOW_AUTO_REG(206010030, "APPID does not allow automatic registration.:APPID不允许自动注册"),

    USG_APPID_AUTH_EXPIRE(206010057, "APPID authentication expires.:APPID认证过期"),

    USG_APPID_ACCOUNT_NOT_BIND(206010058, "APPID account is not bound.:APPID账户未绑定"),

    USG_APPID_ACCOUNT_DISABLED(206010007, "Account is not activated, no permission to log in.:帐号未激活,无权限登录"),

    USG_APPID_AUTO_REG_FAILED(206010031, "APPID auto registration failed.:APPID自动注册失败"),

    /**
     * 206060011 belongs to the 206060008 to 206060017 codes, which are spread over this stretch in
     * mixed order. 206060016 is not declared.
     */
    USG_REQUEST_PARAM_ERROR(206060011, "Request parameter arror.:请求参数错误"),

    /**
     * This constant and CMS_AUTH_NEED_CHECK_SLIDER (111100005) carry the same request under
     * different values. Both must be handled where a slider check is triggered by a result code.
     */
    USG_NEED_SLIDER_VERIFY(206060009, "Slider verification required.:需要滑块校验"),

    USG_SLIDER_TOKEN_INVAILD(206060010, "Invalid slider token.:滑块token非法"),

    USG_NOT_SUPPORT_SEND_SMS(206060012, "Sending SMS is not supported.:不支持发送短信"),

    USG_NOT_ALLOW_REPEAT_SEND(206060013, "Repeated sending is not supported.:不支持重复发送"),

    USG_SEND_VERIFY_CODE_IS_LOCKED(206060008, "Sending verification code is locked.:发送校验码锁定"),

    USG_SEND_VERIFY_CODE_FAILED(206030023, "Failed to send verification code. Please contact SRE.:发送验证码失败 请联系SRE"),

    USG_SEND_SLIDER_FAILED(206010010, "Failed to get verification code, Please contact SRE.:获取验证码失败 请联系SRE"),

    USG_CHECK_SLIDER_FAILED(206010012, "Verification code check failed.:验证码校验失败"),

    USG_PRE_VERIFY_EXPIRE(201040042, "Pre-authentication expired.:预验证失效"),

    USG_OTHER_CORP_OWNER(201020023, "This user is already the owner of another corporation and cannot create a new corporation for it.:该用户已经是其他企业的所有者,无法为其创建新的企业"),

    USG_NO_INVITE_OTHER_CORP_OWNER(201040043, "This user is the owner of another corporation and cannot be invited.:该用户是其他企业的所有者,暂无法邀请"),

    USG_INVITE_LINK_INVALID(201040044, "Invalid invite connection.:邀请连接非法"),

    USG_USER_IN_WAIT_LIST(201040045, "User is already in waiting list.:用户已经在等待列表"),

    USG_USER_EXIST(201040046, "User already exists.:用户已存在"),

    USG_NOT_ALLOW_MOD_ACCOUNT(201040047, "Account modification is not allowed.:不允许修改账户"),

    /**
     * The doubled USG_USG prefix is part of the declared name.
     */
    USG_USG_VERIFY_CODE_CHECK_EXCCED_MAX(206030019, "The number of incorrect verification code input has reached the maximum, Please get it again.:验证码输入错误次数超过最大值，请重新获取"),

    USG_AUTO_USER_NOT_ALLOW_MOD_PWD(206030028, "The system has enabled SSO login and does not support changing the password. Please retry after the system has disabled SSO login.:系统已开启SSO登录,不支持修改密码 系统关闭SSO登录后重试"),

    USG_NEED_VERIFY_CODE(206010011, "Verification code must be filled.:验证码不能为空"),

    USG_SSO_AUTH_FAILED(206010022, "SSO login failed. Please contact SRE.:SSO登录失败 请联系SRE"),

    USG_INVALID_AUTH_TYPE(206010024, "Invalid authentication type.:认证类型非法"),

    USG_NETWORK_ERROR(206010029, "Network error.:网络异常"),

    USG_HWACCOUNT_AUTH_FAILED(206010042, "Huawei account authentication failed.:华为账户认证失败"),

    USG_SITE_MISMATCHED(206010064, "Site mismatch.:站点不匹配"),

    USG_CONFLICT_PHONE(206010065, "Phone number conflict.:电话冲突"),

    USG_CONFLICT_EMAIL(206010066, "E-mail conflict.:邮箱冲突"),

    USG_HWACCOUNT_BIND_FAILED(206060017, "Failed to bind Huawei account.:华为账户绑定失败"),

    USG_AUTH_TYPE_ERR(206010027, "Authentication type error.:校验类型错误"),

    USG_JUMP_LOGIN_FAIL(206010013, "Jump login failed. Please contact SRE.:跳转登录失败 请联系SRE"),

    USG_HUAWEI_MODIFY_PWD(206030031, "Forgot password for Huawei account.:华为帐号忘记密码"),

    USG_USER_NUM_EXCEED(206010070, "The number of users has reached the maximum.:用户数超过上限"),

    /**
     * Its name lacks the USG_ prefix that its neighbours share, though its value, 206010071, sits
     * among theirs.
     */
    AUTH_WECHAT_LOGIN_FAILED(206010071, "WeChat authentication failed.:微信鉴权失败"),

    /**
     * 211060003 is, with one constant a few lines below at 211030046, among the few values in this
     * region that begin with 211.
     */
    USG_LOG_UPLOAD_TIMES_EXCEED(211060003, "The maximum times of log uploads has been reached.:日志上传次数达到最大限制"),

    USG_AUTH_NOT_SUPPORT_SSO(206010023, "SSO login is not supported.:不支持sso登录"),

    USG_CHANGE_SITE_AND_NEXT_REQUEST(206010074, "International sites support site changing re-login.:国际站点支持切站点重登"),

    USG_ACCOUNT_IS_UNBOUND(206010075, "Account has been unbound.:账号已经解绑"),

    USG_CAN_NOT_UNBOUND(201050022, "Terminal does not allow unbinding.:终端不允许解绑"),

    USG_ACTIVE_NOT_IDEAHUB_CODE(211030046, "Not the ideahub activation code.:不是ideahub激活码"),

    USG_ACTIVE_INVALID_ACTIVE_CODE(201050015, "Invalid activation code.:激活码错误"),

    USG_ACTIVE_CODE_NOT_EXIT(201050012, "Activation code does not exist.:激活码不存在"),

    USG_ACTIVE_FAIL(201050021, "Activation failed.:激活失败"),

    USG_ACTIVE_CODE_OVERDUE(201040031, "Activation code overdue.:激活码过期"),

    /**
     * SDK_ codes start at 411000001 and run without gaps to 411000035.
     */
    SDK_COMMON_FAIL(411000001, "Common failure.:失败"),
    SDK_PARAM_ERROR(411000002, "Parameter error.:参数错误"),
    SDK_CONF_NOT_EXIST(411000003, "Meeting does not exist.:会议不存在"),
    SDK_CONF_EXIST(411000004, "A meeting already exists.:已经有会议存在"),
    SDK_CONF_STATE_ERROR(411000005, "Meeting state error.:会议状态异常"),
    SDK_CALL_GET_DEVICE_FAILED(411000006, "Failed to get device.:获取设备异常"),
    SDK_CALL_SET_DEVICE_FAILED(411000007, "Failed to set device.:设置设备异常"),
    SDK_NO_DEVICE_CAN_USED(411000008, "No device available.:无可用设备"),
    SDK_ONLY_MOBILE_SUPPORT(411000009, "This operation is only supported on mobile.:只有移动端支持该操作"),
    /**
     * Its description is identical to SDK_CALL_ACCESS_ERROR at 413000008. Likewise
     * SDK_SERVICE_DOING two lines down matches SDK_CALL_SERVICE_DOING at 413000014.
     */
    SDK_ACCESS_ERROR(411000010, "Network access error.:网络接入错误"),
    SDK_SERVICE_DOING(411000011, "Other supplementary service is running.:正在进行其他补充业务"),
    /**
     * "Memory allocation error.:分配内存错误" recurs unchanged on SDK_LOGIN_MEM_ERROR,
     * SDK_CONFCTRL_MEM_ERROR and SDK_CALL_MEM_ERROR. The value tells which layer produced it.
     */
    SDK_ERR_MEM_ERROR(411000012, "Memory allocation error.:分配内存错误"),
    SDK_ERR_INITIALIZE_FAILED(411000013, "Initialization failed.:初始化失败"),
    SDK_USER_DOES_NOT_EXIST(411000014, "User does not exist.:用户不存在"),
    SDK_DATACONF_NOT_JOIN(411000015, "Did not join the data meeting.:未加入数据会议"),
    SDK_CALL_AND_CONF_NOT_EXIST(411000016, "Neither meeting nor call exists.:会议和呼叫均不存在"),
    SDK_SVN_DETECT_FAILED(411000017, "SVN port detection failed.:svn端口探测不通"),
    SDK_ERR_WRITE_FILE_FAILED(411000018, "Failed to write file.:写文件失败"),
    SDK_ERR_RTC_NOT_SUPPORT_STG(411000019, "RTC does not support STG mode.:RTC不支持STG模式"),
    SDK_ERR_RTC_LIB_LOAD_FAILED(411000020, "Failed to load RTC library. RTC meeting is not supported.:rtc库加载失败，不支持rtc会议"),
    SDK_ERR_SWITCH_ROLE_CONF_PAUSE(411000021, "The meeting is in the audience pause state when changing roles.:转角色的时候会议正处于观众暂停观看状态"),
    SDK_CONF_NOT_IN_CALL(411000022, "Not in call.:不在呼叫中"),
    SDK_CONF_OR_CALL_NOT_EXIST(411000023, "Meeting or call does not exist.:会议或者呼叫不存在"),
    SDK_CONF_PAIR_STATE_NOT_ALLOW(411000024, "Pairing state not allowed.:配对状态不允许"),
    SDK_CONF_PAIR_QUERY_FAIL(411000025, "Pairing request failed.:配对请求失败"),
    SDK_CONF_PAIR_OVER_LIMIT(411000026, "Pairing exceeds limit.:配对超出限制"),
    SDK_CONF_PAIR_ERROR_COMMON(411000027, "Pairing common error.:配对通用错误"),
    SDK_CONF_PAIR_ENTER_FAILED(411000028, "Pairing and joining the meeting failed.:配对入会失败"),
    SDK_CONF_PAIR_ENTER_BUSY(411000029, "Pairing and joining the meeting is busy.:配对入会忙"),
    SDK_CONF_PAIR_ENTER_INVALID(411000030, "Pairing and joining the meeting is invalid.:配对入会无效"),
    SDK_CONF_PAIR_ENTER_MULTI(411000031, "Multiple clicks at the same time to pair and join the meeting error.:同时多次点击入会错误"),
    SDK_CONF_PAIR_UNESTABLISHED_OR_PRIRING(411000032, "Pairing is not established or is being established.:配对未建立或正在建立中"),
    SDK_CONF_EXTERN_INPUT_CAMERA_NOT_OPEN(411000033, "The camera is not turned on in the third-party capture mode.:第三方采集模式下摄像头未打开"),
    SDK_CONF_CREAT_RTC_ENGINE_FAILED(411000034, "RTC engine creation failed.:RTC 引擎创建失败"),
    /**
     * Last of the 4110000xx run. The next declared value jumps to 411000100.
     */
    SDK_CONF_NOT_IN_CONF(411000035,"Not in a meeting.:不在会议中"),

    /************** 会议******************/

    SDK_NO_STREAM_END_CONF_NET_BREAK(411000100, "End the meeting with no stream due to disconnection of network.:无码流结束会议网络断开"),
    /**
     * Continues from 411000100 on the line above and climbs to 411000105.
     */
    SDK_NO_STREAM_END_CONF_REJOIN_FAIL(411000101, "End the meeting with no stream because fail to re-join meeting.:无码流结束会议重入会失败"),
    SDK_CHECK_PARAM_NULL_POINTER(411000102, "Null pointer exception.:空指针异常"),
    SDK_CHECK_PARAM_NOT_ALLOW_NULL(411000103,"Parameters cannot be empty.:参数不许为空"),
    SDK_ENCRYPT_DECRTPT_FUNC_NOT_MACTCH(411000104, "Indicates encrypt and decrtpt func not match.:加解密算法不匹配"),
    SDK_LOAD_USER_DEFINED_DLL_FAILED(411000105, "Indicates Loading User-Defined DLLs failed .:加载用户自定义dll失败"),

    /**
     * Login codes start at 412100001 and stay contiguous up to 412100040, across the labelled and
     * blank-separated groups below.
     */
    SDK_LOGIN_MSG_THREAD_UNINIT(412100001, "The message processing thread is not initialized.:消息处理线程未初始化"),
    /**
     * "Parameter error.:参数错误" is shared verbatim by SDK_PARAM_ERROR, SDK_LOGINLOGIC_PARAM_ERROR,
     * SDK_CONFCTRL_PARAM_ERROR, SDK_CALL_PARAM_ERROR and RTC_SDK_PARAM_ERROR, each with its own
     * value.
     */
    SDK_LOGIN_PARAM_ERROR(412100002, "Parameter error.:参数错误"),
    SDK_LOGIN_TIMEOUT(412100003, "Timeout.:超时"),
    SDK_LOGIN_MEM_ERROR(412100004, "Memory allocation error.:分配内存错误"),
    SDK_LOGIN_XML_ERROR(412100005, "XML parsing error.:XML解析出错"),
    SDK_LOGIN_DNS_ERROR(412100006, "DNS resolution error.:DNS解析异常"),
    SDK_LOGIN_REQUEST_FAILED(412100007,"Request message failed.:请求消息异常"),
    SDK_LOGIN_AUTH_FAILED(412100008, "Authentication failed.:鉴权失败"),
    /**
     * Same description as SDK_CONFCTRL_SERVICE_ERROR at 414100008 and
     * RTC_SDK_LEAVE_REASON_SERVER_ERROR at 910000001.
     */
    SDK_LOGIN_SERVICE_ERROR(412100009, "Server error.:服务器异常"),
    SDK_LOGIN_ACCOUNT_LOCKED(412100010, "Account is locked.:帐号被锁定"),
    SDK_LOGIN_TIMER_ERROR(412100011, "Create timer error.:创建定时器错误"),
    SDK_LOGIN_CA_VERIFY_FAILED(412100012,"Server CA certificate verification failed.:服务器CA证书校验失败"),
    SDK_LOGIN_NETWORK_ERROR(412100013,"Network error.:网络异常"),
    SDK_LOGIN_SERVER_REDIRECT(412100014,"Server redirect.:服务器返回重定向地址"),
    SDK_LOGIN_AUTH_ACCOUNT_DIACTIVE(412100015, "Account is not activated.:帐号未激活"),
    SDK_LOGIN_JSON_ERROR(412100016, "JSON parsing error.:JSON解析失败"),

    /*  curl 错误*/
    SDK_LOGIN_CURLE_EXTERN_CONNECT_TIMEOUT(412100017, "The proxy communication times out and the TCP link building fails. Probably because the proxy configuration is incorrect.:代理通信超时，tcp建链失败，大概率是代理配置错误"),
    /**
     * This group continues from 412100017 on the line above to 412100027. Some descriptions say
     * what the user should be prompted with, but this enum only carries that text; any prompt is
     * up to the caller.
     */
    SDK_LOGIN_CURLE_EXTERN_CLOSED_BY_PROXY(412100018, "Disconnected by the proxy. Probably because the server address is misconfigured.:接被代理断开，大概率是服务器地址配置错误"),
    SDK_LOGIN_CURLE_EXTERN_PROXY_ADDR_OR_PORT_ERROR(412100019, "The TCP link establishment timed out. Probably because the proxy domain name or port configuration is incorrect.:tcp建链超时，大概率是proxy域名或者端口配置错误"),
    SDK_LOGIN_CURLE_EXTERN_PROXY_PERMISSION_DENIED(412100020, "The authentication process failed. The user does not have proxy permission and needs to apply for proxy permission.:认证鉴权过程失败，用户没有proxy权限，需要申请proxy权限"),
    SDK_LOGIN_CURLE_EXTERN_USER_OR_PWD_ERROR(412100021, "The authentication process failed. The proxy user name or password is incorrect.:认证鉴权过程失败，代理用户名或者密码错误"),
    SDK_LOGIN_CURLE_EXTERN_AUTH_TYPE_ERROR(412100022, "The authentication process failed. Incorrect authentication type. User name and password are required. The user needs to be prompted for input.:认证鉴权过程失败，错误的认证类型，同时需要用户名、密码，需要提示用户输入"),
    SDK_LOGIN_CURLE_EXTERN_AUTH_ERROR(412100023, "The authentication process failed. Other unknown errors. It may be that the authentication method is not supported. The user needs to be prompted to try again.:认证鉴权过程失败，其他未知错误，有可能是不支持认证方式，建议弹框提示用户重新发起"),
    /**
     * From here to 412100027, every description begins "The authentication process failed.",
     * including the host-resolution and connect cases. The values are what separate them.
     */
    SDK_LOGIN_CURLE_COULDNT_RESOLVE_PROXY(412100024, "The authentication process failed. Unable to resolve gateway.:认证鉴权过程失败，无法解析网关"),
    SDK_LOGIN_CURLE_COULDNT_RESOLVE_HOST(412100025, "The authentication process failed. Unable to resolve host.:认证鉴权过程失败，无法解析主机"),
    SDK_LOGIN_CURLE_COULDNT_CONNECT(412100026, "The authentication process failed. Unable to connect.:认证鉴权过程失败，无法连接"),
    SDK_LOGIN_CURLE_OPERATION_TIMEDOUT(412100027, "The authentication process failed. Operation times out.:认证鉴权过程失败，操作超时"),


    /**
     * The English text matches SDK_CONFCTRL_MSG_TOO_LARGE at 414100023, while the Chinese halves
     * differ.
     */
    SDK_LOGIN_MSG_TOOLARGE(412100028, "Message length too long.:消息长度太大"),
    SDK_LOGIN_BASE64_ENCODE_ERROR(412100029, "Base64 encryption failed.:base64加密失败"),
    SDK_LOGIN_XML_PARSE_ERROR(412100030, "XML parsing error.:XML解析出错"),
    /**
     * English text shared with SDK_CONFCTRL_SEC_FUNC_RETURN_ERROR and
     * SDK_CALL_SECURE_FUNC_RETURN_ERROR, whose Chinese halves differ from this one.
     */
    SDK_LOGIN_SECURE_LIB_ERROR(412100031, "Secure function error.:安全函数失败"),

    SDK_LOGIN_FIREWALL_DETECT_PARAM_ERROR(412100032, "Firewall detection parameter error.:防火墙检测参数错误"),

    SDK_LOGIN_BUILD_STG_TUNNEL_FAIL(412100033, "Failed to create STG tunnel.:创建STG隧道失败"),
    SDK_LOGIN_UPDATE_STG_SERVER_ERROR(412100034, "Failed to update STG service.:更新STG服务失败"),
    SDK_LOGIN_TUP_CPYPT_ENCRYPT_ERROR(412100035, "Encryption failed.:加密失败"),

    SDK_LOGIN_IN_DOWNLOADING_CANNOT_DOWNLOAD_AGAIN(412100036, "Do not allow duplicate downloads.:不允许重复下载"),
    SDK_LOGIN_FILE_OPEART_FAIL(412100037, "File operation failed.:文件操作失败"),
    SDK_LOGIN_RSP_BODY_NULL(412100038, "The request message returns empty.:请求消息返回空"),
    SDK_LOGIN_PROBE_SERVER_NUMBER_ZERO_ERR(412100039, "The number of detection servers is 0 error.:探测服务器数为0错误"),
    SDK_LOGIN_GET_BEST_LOCAL_IP_FAIL(412100040, "Failed to get local IP address.:获取本地IP失败"),

    /**
     * 412200001 to 412200011, contiguous.
     */
    SDK_LOGINLOGIC_GENERAL(412200001, "Internal error.:内部错误"),
    SDK_LOGINLOGIC_PARAM_ERROR(412200002, "Parameter error.:参数错误"),
    SDK_LOGINLOGIC_REQUEST_TIMEOUT(412200003, "Network timeout.:网络超时"),
    SDK_LOGINLOGIC_NETWORK_ERROR(412200004, "Network Error.:网络错误"),
    SDK_LOGINLOGIC_NEED_MOBILEBIND(412200005, "Need to bind mobile phone.:需要绑定手机"),
    SDK_LOGINLOGIC_NEED_MAILBIND(412200006, "Need to bind email.:需要绑定邮箱"),
    /**
     * An already-initialized state is reported as its own code. enumOf returns this constant like
     * any failure, so a caller that treats it as harmless must check for it explicitly.
     */
    SDK_LOGINLOGIC_HAS_INITED(412200007, "Has initialized already.:重复初始化"),
    SDK_LOGINLOGIC_STATE_MACHINE_RUN_FAILED(412200008,"State machine execution failed.:状态机执行失败"),
    SDK_LOGINLOGIC_START_TIMER_ERROR(412200009, "Failed to start timer.:开启定时器失败"),
    SDK_LOGINLOGIC_NEED_MODIFY_PASSWORD(412200010, "The user is prompted to change the password when logging in for the first time.:首次登录，提示用户修改密码"),
    SDK_LOGINLOGIC_UNKOWN_AUTH_TYPE(412200011, "Unknown authentication type.:未知鉴权类型"),

    /************** 会控******************/
    SDK_CONFCTRL_GENERAL(414100001, "Common error.:一般错误"),
    /**
     * Meeting control codes continue here from 414100001 on the line above, climbing to 414100059
     * and then to 414100061 to 414100063.
     */
    SDK_CONFCTRL_PARAM_ERROR(414100002, "Parameter error.:参数错误"),
    SDK_CONFCTRL_TIMEOUT(414100003, "Timeout.:超时"),
    SDK_CONFCTRL_MEM_ERROR(414100004, "Memory allocation error.:分配内存错误"),
    SDK_CONFCTRL_DNS_ERROR(414100005, "DNS resolution error.:DNS解析异常"),
    SDK_CONFCTRL_REQUEST_FAILED(414100006,"Request message failed.:请求消息异常"),
    SDK_CONFCTRL_AUTH_FAILED(414100007, "Authentication failed.:鉴权失败"),
    SDK_CONFCTRL_SERVICE_ERROR(414100008, "Server error.:服务器异常"),
    SDK_CONFCTRL_TIMER_ERROR(414100009, "Create timer error.:创建定时器错误"),
    SDK_CONFCTRL_START_TIMER_ERROR(414100010, "Start timer error.:开启定时器错误"),
    SDK_CONFCTRL_CONF_BLOCK_FULL(414100011, "The meeting control block is full. Please release the control block that is not in use.:会控控制块已满，请释放没在使用的控制块"),
    /********************CURL 错误码***********************/
    SDK_CONFCTRL_CURLE_EXTERN_CONNECT_TIMEOUT(414100012, "The proxy communication times out and the TCP link building fails. Probably because the proxy configuration is incorrect.:代理通信超时，tcp建链失败，大概率是代理配置错误"),
    /**
     * This group runs from 414100012 on the line above to 414100022, mirroring 412100017 to
     * 412100027. The first seven descriptions repeat the login ones word for word, so only the
     * value shows whether the failure came from login or meeting control.
     */
    SDK_CONFCTRL_CURLE_EXTERN_CLOSED_BY_PROXY(414100013, "Disconnected by the proxy. Probably because the server address is misconfigured.:接被代理断开，大概率是服务器地址配置错误"),
    SDK_CONFCTRL_CURLE_EXTERN_PROXY_ADDR_OR_PORT_ERROR(414100014, "The TCP link establishment timed out. Probably because the proxy domain name or port configuration is incorrect.:tcp建链超时，大概率是proxy域名或者端口配置错误"),
    SDK_CONFCTRL_CURLE_EXTERN_PROXY_PERMISSION_DENIED(414100015, "The authentication process failed. The user does not have proxy permission and needs to apply for proxy permission.:认证鉴权过程失败，用户没有proxy权限，需要申请proxy权限"),
    SDK_CONFCTRL_CURLE_EXTERN_USER_OR_PWD_ERROR(414100016, "The authentication process failed. The proxy user name or password is incorrect.:认证鉴权过程失败，代理用户名或者密码错误"),
    SDK_CONFCTRL_CURLE_EXTERN_AUTH_TYPE_ERROR(414100017, "The authentication process failed. Incorrect authentication type. User name and password are required. The user needs to be prompted for input.:认证鉴权过程失败，错误的认证类型，同时需要用户名、密码，需要提示用户输入"),
    SDK_CONFCTRL_CURLE_EXTERN_AUTH_ERROR(414100018, "The authentication process failed. Other unknown errors. It may be that the authentication method is not supported. The user needs to be prompted to try again.:认证鉴权过程失败，其他未知错误，有可能是不支持认证方式，建议弹框提示用户重新发起"),
    /**
     * From here to 414100022 the descriptions switch to shorter text, unlike the login
     * counterparts at 412100024 to 412100027.
     */
    SDK_CONFCTRL_CURLE_COULDNT_RESOLVE_PROXY(414100019, "Curl proxy exception.:curl代理异常"),
    SDK_CONFCTRL_CURLE_COULDNT_RESOLVE_HOST(414100020, "Curl host exception.:curl主机异常"),
    SDK_CONFCTRL_CURLE_COULDNT_CONNECT(414100021, "Curl connection exception.:curl连接异常"),
    SDK_CONFCTRL_CURLE_OPERATION_TIMEDOUT(414100022, "Curl operation timed out.:curl操作超时"),

    SDK_CONFCTRL_MSG_TOO_LARGE(414100023, "Message length too long.:会控消息内容过大"),
    SDK_CONFCTRL_PTHREAD_CREAT_ERROR(414100024, "Failed to create thread.:创建线程失败"),
    SDK_CONFCTRL_SEC_FUNC_RETURN_ERROR(414100025, "Secure function error.:安全函数返回错误"),

    SDK_CONFCTRL_JSON_PARSE_FAILED(414100026, "JSON parsing failed.:解析json体失败"),
    SDK_CONFCTRL_TOKEN_IS_NULL_ERROR(414100027, "WS token is empty.:ws token值为空"),
    SDK_CONFCTRL_RETURN_JSON_ERROR(414100028, "Return JSON data error.:返回json数据异常"),

    SDK_CONFCTRL_CREAT_CONF_BASIC_ERROR(414100029, "Failed to create meeting control block.:创建会议控制块失败"),
    SDK_CONFCTRL_GET_CONF_BASIC_BY_HANDLE_ERROR(414100030, "Failed to get meeting control block.:获取会议控制块失败"),
    SDK_CONFCTRL_GET_CONF_BASIC_BY_CALLID_ERROR(414100031, "Failed to get meeting control block by CallId.:通过CallId获取会议控制块失败"),
    SDK_CONFCTRL_DESTORY_CONF_BASIC_ERROR(414100032, "Destroying the meeting control block failed.:销毁会议控制块失败"),
    SDK_CONFCTRL_CREAT_CONF_TMP_INFO_NOT_FOUND(414100033, "Temporary creating meeting information not found.:找不到创会临时信息"),
    SDK_CONFCTRL_GET_PARTICIPANT_ID_FAILED(414100034, "Failed to get participant ID.:获取参会者ID失败"),
    SDK_CONFCTRL_GET_MT_BY_PARTICIPANT_ID_FAILED(414100035, "Failed to get MT by participant ID.:通过ParticipantId获取MT失败"),
    SDK_CONFCTRL_GET_SELFINFO_ERROR(414100036, "Failed to get self information by participant ID.:通过ParticipantId获取selfinfo失败"),
    SDK_CONFCTRL_GET_PARTICIPANT_BY_MT_FAILED(414100037, "Failed to get participant information by MT.:通过MT获取会议成员信息失败"),
    SDK_CONFCTRL_NEED_MAUAL_INVITE_ERROR(414100038, "Manual invitation required.:需要手动邀请"),
    SDK_CONFCTRL_HAD_NOTIFY_CONFINFO_BEFORE(414100039, "The major parameters of the meeting have been reported.:已上报过会议大参数"),
    SDK_CONFCTRL_NOT_SUPPORT_SUBTITLE(414100040, "Subtitles are not supported.:不支持字幕"),

    /**
     * Codes describing why a meeting ended are interleaved with unrelated ones: 414100041 to
     * 414100045, 414100048 and 414100049, then 414100061 to 414100063. A test for "meeting ended"
     * cannot rely on one numeric range.
     */
    SDK_CONFCTRL_CONF_END_TIMEOUOT(414100041, "Meeting Hang Up - Timeout.:会议挂断 - 超时"),
    SDK_CONFCTRL_CONF_END_NOSTREAM(414100042, "Meeting Hang Up - No Streaming.:会议挂断 - 无码流"),
    SDK_CONFCTRL_CONF_END_CHAIR_HANGUP(414100043, "Meeting hung up - Hung up by the host.:会议挂断 - 被主持人挂断"),
    SDK_CONFCTRL_CONF_END_STOP_CONF(414100044, "Meeting Hang Up - Meeting has ended.:会议挂断 - 会议已结束"),
    SDK_CONFCTRL_CONF_END_LEAVE_CONF(414100045, "End of meeting due to leave meeting.:离会导致的会议结束"),

    SDK_CONFCTRL_MSG_PROC_FUN_REG_FAIL(414100046, "Message queue processing function registration failed.:消息队列处理函数注册失败"),
    SDK_CONFCTRL_MSG_PROC_FUN_UNREG_FAIL(414100047, "Message queue processing function deregistration failed.:消息队列处理函数去注册失败"),

    SDK_CONFCTRL_CONF_END_REJECT_CONF(414100048, "Meeting ended due to reject meeting.:拒绝会议导致的会议结束"),
    SDK_CONFCTRL_CONF_END_SELF_END(414100049, "Meeting ended by self.:自己结束会议导致的会议结束"),

    SDK_CONFCTRL_VIEWER_EXCEEDS_LIMIT(414100050, "The meeting control module is not initialized.:会控模块未初始化"),
    SDK_CONFCTRL_SPECIAL_WATCH_EXCEEDS_LIMIT(414100051, "The watching special site reaches the maximum.:选看的特殊会场超过限制"),
    SDK_CONFCTRL_WATCH_HD_EXCEEDS_LIMIT(414100052, "The watching HD site reaches the maximum.:选看的高清会场超过限制"),
    SDK_CONFCTRL_WATCH_SD_EXCEEDS_LIMIT(414100053, "The watching SD site reaches the maximum.:选看的标清会场超过限制"),
    SDK_CONFCTRL_WATCH_SPECIFICATIONS_EXCEEDS_LIMIT(414100054, "The watching specification reaches the maximum.:选看的规格超过限制"),
    SDK_CONFCTRL_WATCH_INNER_ERROR(414100055, "Watching internal errors.:选看内部错误"),
    /**
     * This constant and the three before it form a contiguous run from 414100052 to 414100056, so
     * 414100055 lies between the HD and SD limits and the render check.
     */
    SDK_CONFCTRL_WATCH_RENDER_REPEATS(414100056, "Duplicated watch render.:选看的句柄重复"),
    SDK_CONFCTRL_HTTP_RECV_FAILED(414100057, "HTTP request error.:HTTP请求错误"),
    SDK_CONFCTRL_TRACK_REQUEST_TIMEOUT(414100058, "Websocket request timeout.:websocket请求超时"),
    SDK_CONFCTRL_TRACK_LOAD_FAILED(414100059, "Loading failed.:加载错误"),
    /**
     * 414100060 is not declared, so enumOf(414100060) returns SDKERR_UNKOWN.
     */
    SDK_CONFCTRL_CONF_END_TIMEOUT_HANGUP(414100061, "The meeting ends due to the timeout of guest waiting before meeting or the timeout of the meeting control heartbeat.:会前等待页面时间超时或者会控心跳超时导致的会议结束"),
    SDK_CONFCTRL_CONF_END_CONCLUDE(414100062, "The meeting ends due to being canceled.:会议被取消预约导致的会议结束"),
    SDK_CONFCTRL_CONF_END_NETWORK_FAILED(414100063, "The meeting ends due to network error when guest waiting before meeting.:会前等待页面网络异常导致的会议结束"),

    /************** 通话******************/
    SDK_CALL_GENERAL_ERROR(413000001, "Common error.:一般错误"),
    /**
     * Call codes continue from 413000001 on the line above. Although this block's values are lower
     * than the meeting-control block's, it is declared after it, and because no value repeats,
     * that order does not affect lookup.
     */
    SDK_CALL_PARAM_ERROR(413000002, "Parameter error.:参数错误"),
    SDK_CALL_MEM_ERROR(413000003, "Memory allocation error.:分配内存错误"),
    SDK_CALL_SYSTEM_ERROR(413000004, "System error.:系统错误"),
    SDK_CALL_MSG_ERROR(413000005, "Message sending error.:发送消息错误"),
    SDK_CALL_CFG_ERROR(413000006, "Get system configuration error.:获取系统配置错误"),
    SDK_CALL_NET_ERROR(413000007, "Physical network error.:物理网络错误"),
    SDK_CALL_ACCESS_ERROR(413000008, "Network access error.:网络接入错误"),
    /**
     * Same description as SDK_LOGIN_TIMER_ERROR and SDK_CONFCTRL_TIMER_ERROR.
     */
    SDK_CALL_TIMER_ERROR(413000009, "Create timer error.:创建定时器错误"),
    SDK_CALL_STATE_ERROR(413000010, "Call state error.:呼叫状态错误"),
    SDK_CALL_OPERATE_ERROR(413000011, "Other operation in progress error.:正在进行其他操作错误"),
    /**
     * This description holds English text only, with no colon and no second half. A caller that
     * expects two colon-separated parts gets a single part here.
     */
    SDK_CALL_REQSRV_ERROR(413000012, "Requesting the master to start call error. "),
    SDK_CALL_REQRES_ERROR(413000013, "Requesting audio resource error.:申请音频资源错误"),
    SDK_CALL_SERVICE_DOING(413000014, "Other supplementary service is running.:正在进行其他补充业务"),
    SDK_CALL_CALLRECORD_ERROR(413000015, "Record call error.:记录通话记录错误"),
    SDK_CALL_MPROC_ERROR(413000016, "Media process error.:媒体进程返回的错误"),
    SDK_CALL_MAX_CALL_ERROR(413000017, "Maximum number of calls reached.:超过最大呼叫路数"),
    SDK_CALL_SIPID_NOTEXIT_ERROR(413000018, "SIP account ID does not exist.:SIP账户ID不存在"),
    SDK_CALL_CALLID_NOEXIT_ERROR(413000019, "Call ID does not exist.:呼叫ID不存在"),
    SDK_CALL_REGISTERING_ERROR(413000020, "Failed due to registering.:正在注册中导致失败"),
    SDK_CALL_REGIST_FALL_ERROR(413000021, "Registration failed.:注册失败"),
    SDK_CALL_DEREGIST_FALL_ERROR(413000022, "Deregistration failed.:注销失败"),
    SDK_CALL_SET_SIP_INFO_ERROR(413000023, "Setting account information error.:设置账户信息错误"),
    SDK_CALL_SETACCOUNT_ERROR(413000024, "Setting SIP account error.:设置SIP帐号失败"),
    SDK_CALL_NOTIFYSIPACCOUNT_ERROR(413000025, "Reporting SIP account information error.:上报SIP帐号信息失败"),
    SDK_CALL_SIPSEVER_ERROR(413000026, "Server information error.:服务器信息错误"),
    SDK_CALL_SIPACCOUNTINFO_ERROR(413000027, "SIP account information error.:账户信息错误"),
    SDK_CALL_SIPC_ERROR(413000028, "SIPC execution error.:SIPC执行错误"),
    SDK_CALL_UNREGISTER_ERROR(413000029, "Not registered error.:未注册错误"),
    SDK_CALL_SUB_FALL_ERROR(413000030, "Call Sip interface to subscribe error.:调用Sip接口订阅失败"),
    SDK_CALL_DESUBING_ERROR(413000031, "Canceling subscription error.:注销订阅中错误"),
    SDK_CALL_SUBING_ERROR(413000032, "Subscribing error.:订阅中错误"),
    SDK_CALL_LOCAL_MAX_CONFER_ERROR(413000033, "Only one local meeting is allowed.:只允许一个本地会议"),
    SDK_CALL_LOCAL_CONFER_NOEXIT_ERROR(413000034, "Local meeting is not created.:本地会议未创建"),
    SDK_CALL_LOCAL_CONFER_NOMATCH_ERROR(413000035, "The participant line does not match the chair account.:与会者线路与主席账户不匹配"),
    SDK_CALL_CONF_STATE_ERROR(413000036, "Local meeting state error.:本地会议状态错误"),
    SDK_CALL_JOINTSTATENOTIFY_ERROR(413000037, "Failed to report the linkage state of the IP Phone.:IP Phone端联动状态上报失败"),
    SDK_CALL_CONFID_NOTEXIST_ERROR(413000038, "Meeting ID does not exist.:会议ID不存在"),
    SDK_CALL_CONF_VIDEO_HOLD_ERROR(413000039, "Video hold error.:视频保持失败"),
    SDK_CALL_CONF_VIDEO_UNHOLD_ERROR(413000040, "Video unhold error.:视频恢复失败"),
    SDK_CALL_MAX_SERVER_CONF_ERROR(413000041, "The maximum number of server meeting reached.:服务器会议个数超出"),
    SDK_CALL_AA_REQRANDOMNUM_ERROR(413000042, "Get AA random number error.:获取AA随机数失败"),
    SDK_CALL_AA_LOGIN_ERROR(413000043, "AA login error.:AA登陆失败"),
    SDK_CALL_CONF_VIDEO_TYPE_NO_MATCH(413000044, "Meeting type mismatch.:会议类型不匹配"),
    SDK_CALL_CONF_VIDEO_START_ERROR(413000045, "Failed to start video meeting.:视频会议开启失败"),
    SDK_CALL_AA_NOMAINSERVER_ERROR(413000046, "AA no master server.:AA无主服务器"),
    SDK_CALL_AA_PASSWORD_ERROR(413000047, "Password error.:密码错误"),
    SDK_CALL_AA_USERNAME_ERROR(413000048, "Username error.:用户名错误"),
    SDK_CALL_AA_USERLOGINED_ERROR(413000049, "User is logged in.:用户已登录"),
    SDK_CALL_AA_ACCOUNTLOCKED_ERROR(413000050, "Account is locked.:账户已锁定"),
    SDK_CALL_AA_TERMINALTYPE_ERROR(413000051, "Terminal type mismatch.:终端类型不匹配"),
    SDK_CALL_AA_PARSEXML_ERROR(413000052, "Parsing XML error.:解析XML错误"),
    SDK_CALL_AA_CONNECT_ERROR(413000053, "Connecting to server error.:连接服务器错误"),
    SDK_CALL_MEDIA_CFG_ERROR(413000054, "Get media configuration error.:获取媒体配置失败"),
    SDK_CALL_AA_GETSRINFO_ERROR(413000055, "Get service permission error.:获取业务权限失败"),
    SDK_CALL_AA_LACKSR_ERROR(413000056, "Insufficient service permission.:业务权限不足失败"),
    SDK_CALL_NETWORKENV_ERROR(413000057, "Network environment error.:网络环境错误"),
    SDK_CALL_SERVICE_CONFLICT_ERROR(413000058, "Service conflict.:业务冲突"),
    SDK_CALL_AA_TIMEOUT_ERROR(413000059, "Connection timeout.:连接超时"),
    SDK_CALL_AA_UNKOWN_ERROR(413000060, "Unknown error.:未知错误"),
    SDK_CALL_PICKUP_ADDTIP_ERROR(413000061, "Add ringing information error.:添加振铃信息失败"),
    SDK_CALL_PICKUP_REMOVETIP_ERROR(413000062, "Delete ringing information error.:删除加振铃信息失败"),
    SDK_CALL_PICKUP_CREATERINGNUM_ERROR(413000063, "Create ringing number error.:创建振铃号码失败"),
    SDK_CALL_VVM_PARAM_ERR(413000064,"VVM parameter error.:VVM参数错误"),
    SDK_CALL_GET_IPT_INFO_ERR(413000065, "Getting registered service error.:获取登记业务错误"),
    SDK_CALL_VVM_GETVOICEMAIL_ERR(413000066,"Getting voicemail error.:获取语音邮箱错误"),
    SDK_CALL_ATTENDEE_ALREADY_EXIST(413000067, "Attendee already exists.:与会者已经存在"),
    SDK_CALL_ATTENDEE_NOT_EXIST(413000068, "Attendee does not exist.:与会者不存在"),
    SDK_CALL_CREATE_CONF_WND_ERROR(413000069,"Create server video meeting window error.:创建服务器视频会议窗口失败"),
    /**
     * Also English only, with a trailing space inside the string and no colon.
     */
    SDK_CALL_CREATE_CONF_WND_EXIST(413000070,"Video window already exists. "),
    SDK_CALL_GET_CONF_LIST_INFO_ERROR(413000071,"Getting meeting list error.:获取会议列表失败"),
    SDK_CALL_NEED_CHAIRMAN_TO_OPERATE(413000072,"Operating requires host privileges.:需要主持人权限才能操作"),
    SDK_CALL_NO_VIDEO_DEVICE_TO_OPERATE(413000073,"No video device to operate.:没有视频设备可以操作"),
    SDK_CALL_NOT_STOP_REFRESHREG(413000074,"Refresh registration is not turned off.:没有关闭刷新注册"),
    SDK_CALL_NOTIFY_ONLINE_STATE_ERROR(413000075,"Online state report error.:在线状态上报失败"),
    SDK_CALL_NOTIFY_NETADDR_ERROR(413000076,"Network address subscription report error.:网络地址本订阅notify上报失败"),
    SDK_CALL_INFO_FORCEUNREG_ERROR(413000077,"Telepresence account was force unregistered. Information report error.:智真帐号被踢,info上报失败"),
    SDK_CALL_TLSROOTCERT_ERROR(413000078,"TLS root certificate error.:TLS根证书错误"),
    SDK_CALL_AD_AUTH_FAIL(413000079,"AD authentication error.:AD鉴权失败"),
    SDK_CALL_GET_CONF_LIST_INFO_DOING(413000080,"Meeting list is getting.:会议列表正在获取中"),
    SDK_CALL_CALL_PROHIBITED(413000081,"Prohibited calls.:禁止呼叫"),
    SDK_CALL_CALL_NUMBER_UPPER_LIMIT(413000082,"The maximum number of calls has been reached.:呼叫数达到上限"),
    SDK_CALL_ENCRYPT_CALL_UPPER_LIMIT(413000083,"The maximum number of encrypted calls has been reached.:加密呼叫数达到上限"),
    SDK_CALL_SHOULD_DEGRADE_TO_AUDIO(413000084,"The maximum number of video calls has been reached and needs to downgrade to audio.:超出视频呼叫数，需要降为音频"),
    SDK_CALL_H323ID_NOTEXIST_ERROR(413000085, "H323 account ID does not exist.:H323账户ID不存在"),
    SDK_CALL_H323_ACCOUNTINFO_ERROR(413000086, "H323 account information error.:H323账户信息错误"),
    SDK_CALL_NOTIFY_H323_ACCOUNT_ERROR(413000087, "H323 account information report failed.:H323帐号信息上报失败"),
    SDK_CALL_LOCAL_RESOURCE_NOT_ENOUGH(413000088, "Insufficient local resources.:本端资源不足"),
    SDK_CALL_CALL_PROTOCOL_NOT_SUPPORT(413000089,"The calling protocol is not supported.:不支持该呼叫协议"),
    SDK_CALL_SET_H323_INFO_ERROR(413000090,"Setting H323 account information error.:设置H323账户信息错误"),
    SDK_CALL_NOTIFY_ACCESSNUM_ERROR(413000091,"Mediax meeting access number reporting failed.:mediax会议接入号上报界面失败"),
    SDK_CALL_NOTIFY_VMRINFO_ERROR(413000092,"Mediax VMR information reporting failed.:上报Mediax VMR信息到界面失败"),
    SDK_CALL_NOTIFY_CONFLIST_INFO_ERROR(413000093,"IMS meeting list information reporting failed.:上报获取IMS会议列表信息到界面失败"),
    SDK_CALL_TUP_INIT_BLOCK(413000094,"TUP initialization is not complete.:tup初始化未完成"),
    SDK_CALL_MSG_RETURN_VALUE_ERROR(413000095,"Message return value error.:消息返回值错误"),
    SDK_CALL_MSG_TOO_LARGE_ERROR(413000096,"Message content too large error.:消息内容太大错误"),
    SDK_CALL_SECURE_FUNC_RETURN_ERROR(413000097,"Secure function error.:安全函数返回错误"),
    SDK_CALL_MSG_RESP_NULL_ERROR(413000098,"message response is empty error.:消息响应为空错误"),
    /**
     * 413000099 closes the two-digit run, and 413000100 onward follow without a gap.
     */
    SDK_CALL_ACCOUNTID_NOT_ENABLE_ERROR(413000099, "Account is not enabled.:帐号未启用"),

    SDK_CALL_CREAT_CALL_IMPL_ERROR(413000100, "Create call control implement error.:创建呼叫控制类错误"),
    SDK_CALL_ALREADY_IN_CALL_ERROR(413000101,"Already in call.:已经在呼叫中"),
    SDK_CALL_NO_CALL_EXIST_ERROR(413000102,"Call does not exist.:呼叫不存在"),
    SDK_CALL_GET_MEDIA_CONFIG_FAILED(413000103,"Failed to get media configuration information.:获取媒体配置信息失败"),
    /**
     * The text names an external function. This enum only stores that text; it calls nothing.
     */
    SDK_CALL_CAPTURE_INPUTDATA_FAILED(413000104,"Failed to set third-party capture. Calling HME_V_Capture_InputData failed.:设置第三方采集失败, 调用HME_V_Capture_InputData返回失败"),

    /************** 数据库******************/
    SDK_COMMON_SQLITE_E_NOT_INITED(415000001, "DB is not initialized.:db未初始化"),
    /**
     * Continues from 415000001 on the line above, through 415000003.
     */
    SDK_COMMON_E_FAIL(415000002, "Common failure.:失败"),
    SDK_COMMON_E_ERR_PROXY_UNFINISH(415000003, "Proxy detection has not been completed.:代理探测还没有完成"),

    /************** track******************/
    SDK_TRACK_E_INVALID_PARAMETER(416000001, "Invalid parameter.:参数错误"),
    /**
     * Continues from 416000001 on the line above, through 416000005.
     */
    SDK_TRACK_E_NOT_INITED(416000002, "Track module is not initialized.:打点模块未初始化"),
    SDK_TRACK_E_EVENT_NOT_EXIST(416000003, "Track event does not exist.:打点事件不存在"),
    SDK_TRACK_E_NOT_LOGINED(416000004, "Not logged in.:未登录"),
    SDK_TRACK_E_NO_UPLOAD(416000005, "Upload is not enabled.:未开启上传"),

    /************** sip******************/
    SDK_CALL_REASON_CODE_403_FORBIDDEN(510000403, "Server forbidden.:服务器拒绝"),
    /**
     * Each value in this group is 510000000 plus the three-digit number in its name. For example,
     * 510000404 is SDK_CALL_REASON_CODE_404_NOT_FOUND, and 510000403 on the line above follows the
     * same pattern. Keeping that pattern lets a new constant be written from its number alone.
     */
    SDK_CALL_REASON_CODE_404_NOT_FOUND(510000404, "Not found.:未发现"),
    SDK_CALL_REASON_CODE_480_TEM_UNAVAILABLE(510000480, "Temporary unavailable.:临时失效"),
    SDK_CALL_REASON_CODE_486_BUSYHERE(510000486,"Busy here.:这里忙"),
    SDK_CALL_REASON_CODE_487_REQ_TEMINATED(510000487,"Request terminated.:请求终止"),
    SDK_CALL_REASON_CODE_488_NOT_ACCEPTABLE_HERE(510000488,"Request is not acceptable here.:这里请求不可接受"),
    SDK_CALL_REASON_CODE_603_DECLINE(510000603,"Decline.:丢弃"),
    /**
     * The same pattern holds here: 510000841 ends in the 841 of the name, and 510000842 on the
     * next line ends in 842.
     */
    SDK_CALL_REASON_CODE_841_HANGUP_WITHOUT_TOAST(510000841,"Hangup without toast.:挂断不弹框"),
    SDK_CALL_REASON_CODE_842_CONFERENCE_IS_LOCK(510000842,"Conference is locked.:会议被锁定"),

    /**
     * 419100001 to 419100047 without gaps. These are declared after the 510 group despite their
     * lower values.
     */
    SDK_SIP_INVALIDPARAM(419100001, "Invalid parameter.:错误参数"),
    SDK_SIP_WRONGURI(419100002, "Incorrect URI.:错误号码"),
    SDK_SIP_MEMALLOCFAILURE(419100003, "Memory allocation failed.:内存分配失败"),
    SDK_SIP_SDPROLEFAILURE(419100004, "SDP error.:SDP错误"),
    SDK_SIP_NOCONNECTION(419100005, "Connection does not exist.:连接不存在"),
    SDK_SIP_CONNECTIONEXPIRED(419100006, "Connection failure.:连接失效"),
    SDK_SIP_FORBIDDEN(419100007, "Operation forbidden.:禁止操作"),
    SDK_SIP_WRONGSTATE(419100008, "State error.:状态错误"),
    SDK_SIP_NOLINEDATA(419100009, "No corresponding line data.:无对应线路数据"),
    SDK_SIP_NOREGISTER(419100010, "No corresponding registered instance.:无对应注册实例"),
    SDK_SIP_NODIALOG(419100011, "No corresponding call instance.:无对应呼叫实例"),
    SDK_SIP_NOSUBSCRIBE(419100012, "No corresponding subscription instance.:无对应订阅实例"),
    SDK_SIP_NOREFER(419100013, "No corresponding Refer instance.:无对应Refer实例"),
    SDK_SIP_NODIM(419100014, "No corresponding DIM instance.:无对应DIM实例"),
    SDK_SIP_CREATEHEADER(419100015, "Failed to create header.:创建头域失败"),
    SDK_SIP_PARSEHEADER(419100016, "Failed to parse header.:解析头域失败"),
    SDK_SIP_FIELDEXIST(419100017, "Header not found.:没有找到头域"),
    SDK_SIP_NOSDPBODY(419100018, "No SDP message body.:没有sdp消息体"),
    SDK_SIP_GETCAP(419100019, "Failed to get capability.:获取能力失败"),
    SDK_SIP_COMMCAP(419100020, "Failed to compare capability.:比较能力失败"),
    SDK_SIP_OPENLCFAILED(419100021, "Failed to open logical channel.:打开逻辑通道失败"),
    SDK_SIP_ENCODESDP(419100022, "Encoding SDP failed.:编码SDP失败"),
    SDK_SIP_DECODESDP(419100023, "Decoding SDP failed.:解码SDP失败"),
    SDK_SIP_UNSUPPORTSDP(419100024, "Negotiate to unsupported SDP.:协商到不支持的SDP"),
    SDK_SIP_TPTDINIT(419100025, "TPTD initialization failed.:TPTD初始化失败"),
    SDK_SIP_TPTINIT(419100026, "TPT initialization failed.:TPT初始化失败"),
    SDK_SIP_TXNINIT(419100027, "TXN initialization failed.:TXN初始化失败"),
    SDK_SIP_UAINIT(419100028, "UA initialization failed.:UA初始化失败"),
    SDK_SIP_GLUEINIT(419100029, "GLUE initialization failed.:GLUE初始化失败"),
    SDK_SIP_HLLMINIT(419100030, "HLLM initialization failed.:HLLM初始化失败"),
    SDK_SIP_VCOMINIT(419100031, "VCOM initialization failed.:VCOM初始化失败"),
    SDK_SIP_SDPINIT(419100032, "SDP initialization failed.:SDP初始化失败"),
    /**
     * Codes 419100033 to 419100037 cover exhausted control blocks and multiple instances. Like the
     * rest of this group, they are plain exact matches for enumOf.
     */
    SDK_SIP_MULTIINS(419100033, "Multiple instance error.:多实例错误"),
    SDK_SIP_NOREGCB(419100034, "Insufficient registration control blocks.:注册控制块不足"),
    SDK_SIP_NOSUBCB(419100035, "Insufficient subscription control blocks.:订阅控制块不足"),
    SDK_SIP_NODIACB(419100036, "Insufficient call control blocks.:通话控制块不足"),
    SDK_SIP_NODIMCB(419100037, "Insufficient IM control blocks.:对话外控制块不足"),
    SDK_SIP_PARSEURITOSTR(419100038, "Failed to parse URI xml to string.:解析xml的uri失败"),
    SDK_SIP_ENCRYPTNEGOERR(419100039, "Encryption negotiation failed.:加密协商失败"),
    SDK_SIP_NOLOCALCAP(419100040, "Local capabilities are not configured.:没有设置本地能力"),
    SDK_SIP_BFCPTOKENERR(419100041, "BFCP token error.:bfcp令牌错误"),
    SDK_SIP_DNSERR(419100042, "DNS resolution error.:dns解析错误"),
    SDK_SIP_GET_SUB_STATE_ERR(419100043, "Failed to get subscription state.:获取订阅状态失败"),
    SDK_SIP_NOT_SUPPORT_IPV4(419100044, "IPv4 is not supported.:不支持IPv4"),
    SDK_SIP_NOT_SUPPORT_IPV6(419100045, "IPv6 is not supported.:不支持IPv6"),
    SDK_SIP_NOT_SUPPORT_HOST_TYPE(419100046, "Unsupported host type.:不支持的主机类型"),
    SDK_SIP_GET_TIMER_ERROR(419100047, "Failed to get timer.:获取定时器失败"),

    /**************启动相关错误码*****************/
    APP_CANNOT_ACCEPT_INVITE_SHARE(420000001, "Cannot receive sharing invitations.:无法接收共享邀请"),

    /**************联系上报中心*****************/
    APP_REPORT_CHECK_PARAM_FAILED(420000002, "ReportDTO parameter verification failed.:reportDTO参数校验失败"),
    /**
     * The group opens with 420000001 above this label pair, and 420000002 on the line above starts
     * the report codes. Values climb by one to 420000007.
     */
    APP_REPORT_FOLD_CREATE_FAILED(420000003, "Report folder creation failed.:举报文件夹创建失败"),
    APP_REPORT_COMPRESS_FAILED(420000004, "Report folder compression failure.:举报文件夹压缩失败"),
    APP_REPORT_ZIP_PATH_EMPTY(420000005, "The path of the ZIP file to be uploaded is empty.:待上传的ZIP文件路径为空"),
    APP_REPORT_ZIP_SIZE_EXCEED_LIMIT(420000006, "The size of the ZIP file to be uploaded reaches the maximum.:待上传的ZIP文件大小超过限制"),
    /**
     * The limit of 100 reports in 24 hours lives only in this text.
     */
    APP_REPORT_EXCEED_LIMIT_DAILY(420000007, "The same person reported more than 100 times within 24 hours.:同一个人24小时内举报次数超过100次"),


    /**
     * 430100001 to 430100012.
     */
    UISDK_COMMON_ERROR(430100001, "Common Error.:通用错误"),
    UISDK_API_INVALID_PARAMETERS(430100002, "Invalid parameters.:参数错误"),
    UISDK_SIP_CHECK_TIMEOUT(430100003, "SIP connection check failed.:SIP连接检查失败"),
    UISDK_TIMEOUT(430100004, "Timeout.:超时"),
    UISDK_IN_PROCESS(430100005, "In process.:接口正在处理中"),
    UISDK_NOT_INITED_END(430100006, "Not initialized or initialization is not complete.:未初始化或初始化尚未完成。"),
    UISDK_NOT_SUPPORT_END(430100007, "Not supported in this release.:此版本不支持。"),
    UISDK_OPERATION_INTERRUPT(430100008, "Operation interrupt.:操作中断。"),
    UISDK_CONTACT_NOT_FOUND(430100009, "Contact not found.:联系人不存在"),
    UISDK_ARGS_LENGTH_OVERRUN(430100010, "Args length overrun.:参数长度超限"),
    UISDK_APPID_INFO_ILLEGAL(430100011, "APPID info illegal.:APPID 信息入参不合法"),
    UISDK_E2EENCRYPT_ALGORITHM_ERROR(430100012, "E2EEncrypt algorithm error.:端到端加密算法不对称"),

    // 登录操作
    UISDK_UNLOGIN_ERROR(430200001, "unlogin.:未登录"),
    /**
     * Continues from 430200001 on the line above, through 430200005.
     */
    UISDK_REPEATED_LOGIN_ERROR(430200002, "Repeated login.:重复登录"),
    UISDK_SIP_CONNECTION_TIMEOUT(430200003, "SIP connection timeout.:SIP连接超时"),
    UISDK_LOGIN_INVALID_PASSWORD_PARAMETER(430200004, "Invalid login password.:用于登录的密码参数不合法"),
    UISDK_PASSWORD_OR_ACCOUNT_EMPTY(430200005, "Password or account empty.:账号或密码不能都为空"),
    // 呼叫(点对点)
    UISDK_CALL_INVALID_ACCOUNT_PARAMETER(430300001, "The calling number, account number or third-party account number cannot be empty.:呼叫号码、账号或者第三方账号不能为空"),
    /**
     * Continues from 430300001 on the line above, through 430300003.
     */
    UISDK_CALL_ACCOUNT_EMPTY(430300002, "Call account empty.:点对点呼叫账号为空"),
    UISDK_CALL_NICKNAME_EMPTY(430300003, "Call nickname empty.:点对点呼叫名字为空"),
    // 入会操作
    UISDK_JOINCONF_NEED_PASSWORD(430400001, "Password required to join the meeting.:加入会议需要密码"),
    /**
     * Continues from 430400001 on the line above, through 430400017.
     */
    UISDK_INVALID_TIMEZONE_PARAMETER(430400002, "Time zone error.:时区错误"),
    UISDK_INVALID_CONF_DURATION_PARAMETER(430400003, "The meeting duration is less than 1.:会议时长小于1"),
    UISDK_CONF_INTERRUPTED(430400004, "Joining the conference is interrupted.:入会被中断"),
    /**
     * "At least 4 digits" is message text; no length rule is applied in this enum.
     */
    UISDK_JOINCONF_INPUT_INVALID_PASSWORD(430400005, "Password input at least 4 digits.:密码输入至少4位"),
    UISDK_JOINCONF_USER_CANCEL(430400006, "User voluntarily cancels.:用户主动取消"),
    UISDK_INVALID_GUEST_PASSWORD_PARAMETER(430400007, "The guest password illegal.:来宾密码非法"),
    UISDK_NOT_IN_CONF_OR_CALL(430400008, "Not in conference or in call.:不在会议或呼叫中"),
    /**
     * This constant parallels SDK_CONF_EXIST (411000004), which covers an existing meeting; the
     * two are separate values.
     */
    UISDK_ALREADY_EXIST_CONF_OR_CALL(430400009, "Already exist conf or call.:已存在一路会议或呼叫"),
    UISDK_CONFID_EMPTY(430400010, "ConfId empty.:会议id不能为空"),
    /**
     * The limit of 50 appears only in the Chinese half of the text.
     */
    UISDK_SUBJECT_TOO_LONG(430400011, "Subject too long.:会议主题长度不能超过50"),
    UISDK_VMR_HOST_PASSWORD_LENGTH_LEGAL(430400012, "VMR host password length illegal.:主持人密码长度不合法"),
    UISDK_VMR_NAME_EMPTY(430400013, "VMR name empty.:VMR名字为空"),
    UISDK_CONF_STARTTIME_EARLY(430400014, "Conf starttime early.:会议的开始时间早于当前时间"),
    UISDK_SHARE_LOCKED(430400015, "Share is locked.:共享被锁定"),
    UISDK_NOT_IN_DATACONF(430400016, "Not in data conference.:不在数据会议中"),
    UISDK_ROLE_NOT_SUPPORT_OPERATION(430400017, "Role not support operation:角色不支持该操作"),

    /**
     * 430500001 to 430500003.
     */
    UISDK_HTTP_SERVER_ERROR(430500001, "HTTP request, server exception.:HTTP请求，服务器异常"),
    UISDK_HTTP_CONNECT_SERVER_TIMEOUT_ERROR(430500002, "HTTP request, Connecting to the server times out.:HTTP请求，连接服务器超时"),
    UISDK_NO_NETWORK_ERROR(430500003, "network unavailable.:网络不可用"),

    /**
     * 910000001 to 910000010, contiguous.
     */
    RTC_SDK_LEAVE_REASON_SERVER_ERROR(910000001, "Server error.:服务器异常"),
    RTC_SDK_LEAVE_REASON_BREAKDOWN(910000002, "SFU service failure.:sfu服务故障"),
    RTC_SDK_LEAVE_REASON_SERVICE_UNREACHABLE(910000003, "Service unavaliable 503.:服务不可达503"),
    RTC_SDK_LEAVE_REASON_INTERNAL_ERROR(910000004, "Internal error.:内部错误"),
    RTC_SDK_LEAVE_REASON_KICKED_OFF(910000005, "Kicked off.:被踢"),
    RTC_SDK_LEAVE_REASON_SIGNATURE_EXPIRED(910000006, "Signature expired.:签名过期"),
    RTC_SDK_LEAVE_REASON_RECONNECT_FAILED(910000007, "Reconnect timeout.:重连超时"),
    /**
     * The Chinese half says this code is not for display. enumOf still returns this constant like
     * any other, so any filtering has to happen in the caller.
     */
    RTC_SDK_LEAVE_REASON_NETWORK_TEST(910000008, "Network detection.:网络检测，UI不需要关注该错误码，不对外体现"),
    RTC_SDK_LEAVE_REASON_USER_REMOVED(910000009,"User is removed.:用户移除"),
    RTC_SDK_LEAVE_REASON_ROOM_DISMISSED(910000010, "The room is dismissed.:房间解散"),

    /**
     * 990000001 to 990000045, contiguous. The last value is the largest in the enum and still far
     * below Integer.MAX_VALUE, so every code fits in the int field.
     */
    RTC_SDK_SDK_INTERNAL_ERROR(990000001, "Internal error.:内部错误"),
    RTC_SDK_MSG_TOOLARGE(990000002, "Message too large.:消息长度太大"),
    RTC_SDK_MEM_NOT_ENOUGH(990000003, "Insufficient memory.:内存不足"),
    RTC_SDK_SYNSEND_MSG_ERR(990000004, "Failed to send message synchronously.:同步发送消息失败"),
    RTC_SDK_PARAM_ERROR(990000005, "Parameter error.:参数错误"),
    RTC_SDK_API_CALLED_IN_WRONG_ORDER(990000006, "Call ID order error.:呼叫ID时序错误"),
    RTC_SDK_SETUP_LOCAL_VIEW_FAIL(990000007, "Failed to set local screen.:设置本端画面失败"),
    RTC_SDK_START_REMOTE_STREAM_VIEW_FAIL(990000008, "Failed to open remote screen.:开启远端画面失败"),
    RTC_SDK_SET_DEVICE_FAIL(990000009,"Device configuration failed.:设备配置失败"),
    RTC_SDK_INITIALIZING(990000010, "Initializing.:初始化中"),
    RTC_SDK_UN_INITIALIZING(990000011, "Deinitializing.:去初始化中"),
    RTC_SDK_LOG_UPLOADING(990000012, "Uploading log.:正在日志上传中"),
    RTC_SDK_MEDIA_PORT_ERROR(990000013, "Failed to get media port.:获取媒体端口失败"),
    RTC_SDK_WATCH_VIEW_TOO_MUCH(990000014, "The maximum number view window reached .:选看窗口超过规格数"),
    RTC_SDK_MEDIA_CMP_ERR(990000015, "Media negotiation failed.:媒体协商失败"),
    RTC_SDK_SERVER_NO_RESPONSE(990000016, "Server no response.:服务器没有响应"),
    RTC_SDK_USER_ROLE_CHANGE_FAIL(990000017, "Role switch failed.:角色切换失败"),
    RTC_SDK_JOIN_ROOM_FAIL(990000018, "Failed to join room.:加入房间失败"),
    RTC_SDK_JOIN_ROOM_STATUS_BUSY(990000019, "Failed to join room. Status is busy.:非空闲状态"),
    RTC_SDK_JOIN_ROOM_SERVER_ERROR(990000020, "Failed to join room. Server error.:加入房间失败，服务器异常"),
    RTC_SDK_JOIN_ROOM_SERVICE_UNREACHABLE(990000021, "Failed to join room. Service unavaliable.:加入房间失败，服务不可达"),
    RTC_SDK_JOIN_ROOM_AUTH_FAIL(990000022, "Failed to join room. Authentication failed.:加入房间失败，鉴权失败"),
    RTC_SDK_JOIN_ROOM_AUTH_RETRY(990000023, "Failed to join room. Authentication retry.:加入房间失败，鉴权重试"),
    RTC_SDK_JOIN_ROOM_AUTH_CLOCK_SYNC(990000024, "Failed to join room. Clock synchronization.:加入房间失败，时钟同步"),
    RTC_SDK_JOIN_ROOM_URL_NOT_RIGHT(990000025, "Failed to join room. URL error.:加入房间失败，url错误"),
    /**
     * Same text as RTC_SDK_LEAVE_REASON_KICKED_OFF at 910000005. Likewise RTC_SDK_USER_REMOVED and
     * RTC_SDK_ROOM_DISMISSED echo 910000009 and 910000010 in English, so the two groups are told
     * apart only by value.
     */
    RTC_SDK_KICKED_OFF(990000026, "Kicked off.:被踢"),
    RTC_SDK_SCREEN_CAPTURE_FAIL(990000027, "Share failed.:共享失败"),
    RTC_SDK_EXT_MEDIA_OUTPUT(990000028, "Currently in external media output mode, this operation is forbidden.:当前为外部媒体输出模式，禁用该操作"),
    RTC_SDK_RECONNECT_FAILED(990000029, "Reconnection failed.:重连失败"),
    RTC_SDK_SERVER_BREAK_DOWN(990000030, "Server break down.:服务器宕机"),
    RTC_SDK_SIGNATURE_EXPIRED(990000031, "Signature has expired.:签名已过期"),
    RTC_SDK_SET_REMOTE_RENDER_MODE_FAIL(990000032, "Failed to set remote window mode.:设置远端窗口模式失败"),
    RTC_SDK_SET_REMOTE_AUDIO_MUTE_FAIL(990000033,"Failed to subscribe or unsubscribe audio.:订阅或取消订阅音频失败"),
    RTC_SDK_CONNECT_OTHER_ROOM_FAIL(990000034, "Failed to connect to other room.:连接其他房间失败"),
    RTC_SDK_DISCONNECT_OTHER_ROOM_FAIL(990000035, "Failed to disconnect other room.:断开连接其他房间失败"),
    RTC_SDK_SET_USEROLE_NOT_ALLOWED(990000036, "Role switching is not allowed.:不允许角色切换"),
    RTC_SDK_EXT_MEDIA_CAPTURE_INPUT(990000037, "Currently in third-party capture mode, this operation is forbidden.:当前为第三方采集模式，禁用该操作"),
    RTC_SDK_SET_EXTAUDIO_CAPTURE_FAIL(990000038,"Failed to set third-party audio capture.:设置第三方音频采集失败"),
    RTC_SDK_SET_EXTVIDEO_CAPTURE_FAIL(990000039,"Failed to set third-party video capture.:设置第三方视频采集失败"),
    RTC_SDK_SET_SHARE_COMPUTER_SOUND_FAIL(990000040,"Failed to set share sound switch.:设置共享声音开关失败"),
    RTC_SDK_SET_LOCAL_AUDIO_MUTE_FAIL(990000041, "Failed to start or stop upstream audio stream.:启停上行音频流失败"),
    RTC_SDK_SET_LOCAL_VIDEO_MUTE_FAIL(990000042, "Failed to start or stop upstream video stream.:启停上行视频流失败"),
    RTC_SDK_USER_REMOVED(990000043, "User is removed.:用户被移除"),
    RTC_SDK_ROOM_DISMISSED(990000044, "The room is dismissed.:房间被解散"),
    /**
     * The semicolon ends the constant list. A new constant goes before it, with a comma added on
     * this line.
     */
    RTC_SDK_SETUP_REMOTE_VIEW_FAIL(990000045,"Failed to set remote View.:设置远端View失败");

    /**
     * The code that enumOf compares with ==. It is assigned only in the constructor.
     */
    private int value;
    /**
     * Held as one string, usually English text, a colon, then Chinese text. This enum never splits
     * or translates it.
     */
    private String description;

    /**
     * Enum constructors are implicitly private, so the only instances are the constants above.
     * Nothing here rejects a repeated value or a null description.
     */
    SDKERR(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Linear search: it walks the constants in declaration order and returns at the first equal
     * value, so a miss visits every constant before falling back. For example, enumOf(0) stops at
     * the second constant, enumOf(111078001) stops at CMS_MULTI_REGION_NO_AVAILABLE_GLOBAL, and
     * enumOf(7) checks them all and returns SDKERR_UNKOWN.
     */
    public static SDKERR enumOf(int code) {
        // values() returns a new copy of the constant array on each call, so each lookup allocates
        // an array as long as the list.
        for (SDKERR sdkerr : SDKERR.values()) {
            // Plain int equality. The first equal value wins, which is why the later of two
            // constants sharing a value is never returned.
            if (sdkerr.value == code) {
                return sdkerr;
            }

        }
        // Reached only when no constant matched. Returning a constant instead of null spares
        // callers a null check, but the unmatched code itself is dropped.
        return SDKERR_UNKOWN;
    }

    /**
     * Returns the code as declared. For the fallback constant that is -1, not the code that was
     * passed to enumOf.
     */
    public int getValue() {
        return value;
    }

    /**
     * Returns the whole description string unchanged, with both halves and the colon. Choosing a
     * language, or splitting the text, is left to the caller.
     */
    public String getDescription() {
        return description;
    }


}

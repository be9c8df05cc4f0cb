/*
 * Holds app-wide string constants (dialing codes with their region labels, route paths, dotted
 * TeamWork names, service labels with Android package names, and flag keys) plus two static
 * helpers for colors packed as ARGB ints, with alpha in the top byte and blue in the low byte. The
 * helpers share no state. IS_SHOW_AI is the one mutable field, a static Boolean that any caller
 * can change for the whole process.
 */
package com.rentedex.common;

public class GlobalConstant {
    public static final String CHINA_MAINLAND_NUMBER = "+86" ;
    public static final String CHINA_HONG_KONG_NUMBER = "+852" ;
    public static final String CHINA_MACAO_NUMBER = "+853" ;
    public static final String CHINA_TAIWAN_NUMBER = "+886" ;
    /**
     * Each label is a region name, a space and the dialing code defined above, so changing a code
     * also changes its label.
     */
    public static final String CHINA_MAINLAND = "中国大陆 " + CHINA_MAINLAND_NUMBER;
    public static final String CHINA_HONG_KONG = "中国香港 " + CHINA_HONG_KONG_NUMBER;
    public static final String CHINA_MACAO = "中国澳门 " + CHINA_MACAO_NUMBER;
    public static final String CHINA_TAIWAN = "中国台湾 " + CHINA_TAIWAN_NUMBER;
    public static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String ANDROID = "ANDROID";
    public static final String ANDROID_PAD = "ANDROIDPAD";
    public static final String NEW_WINDOW = "NEWWINDOW";

    public static final String MAIN_MOBILE_M5INIT = "/main-mobile/m5-init";
    public static final String MAIN_MOBILE_CHILD_FRAME = "/main-mobile/child-frame";
    public static final String LOGIN_REGISTER = "/m5-login/register" ;
    public static final String LOGIN_NOVICE_GUIDANCE = "login_novice_guidance" ;

    public static final String WEB_TEAM_WORK_GET_TEAM_CONTEXT = "TeamWork.getTeamContext" ;
    public static final String WEB_TEAM_WORK_SEND_CARD_MESSAGE = "TeamWork.sendCardMessage" ;
    public static final String WEB_TEAM_WORK_UPDATE_NAVIGATION_TOOL_STATUS = "TeamWork.updateNavigationToolStatus" ;
    public static final String WEB_TEAM_WORK_SUBMIT = "TeamWork.submit" ;

    public static final String MAIN_MOBILE_RETRIEVE_PASSWORD = "/main-mobile/retrievePassword" ;
    public static final String M5_RENTEDEX_M5_INSPECT_SYSTEM_APPINFO = "m5://rentedex_m5_inspect_system_appInfo" ;

    public static final String HUAWEI_CLOUD_SERVICE = "华为云-服务";

    /**
     * This label and the Tencent one are each followed by a constant holding an Android package
     * name.
     */
    public static final String ATTENTION_SERVICE = "瞩目-服务";
    public static final String ATTENTION_PACKAGE_NAME = "com.suirui.zhumu";
    public static final String TENCENT_CONFERENCE_SERVICE = "腾讯会议-服务";
    public static final String TENCENT_CONFERENCE_PACKAGE_NAME = "com.tencent.wemeet.app";

    public static final String TESTING_SERVICE = "测试-服务";

    public static final String DEFAULT_GRADIENT_COLOR = "linear-gradient(0deg, rgba(255, 255, 255, 0.00) 0%, rgba(244, 240, 251, 0.62) 62.28%, #EFFDFF 100%)";

    public static final String CTP_MESSAGE = "ctp_message" ;

    public static final String M5_VERSION = "m5_version";

    public static final String OPEN_FROM = "openFrom";

    public static final String IS_APP_DOC = "isAppDoc";

    /**
     * Not final and a boxed Boolean: it starts false, and assigning null would make unboxing it
     * throw a NullPointerException.
     */
    public static Boolean IS_SHOW_AI = false;
    public static final String IS_OPEN_AI = "isOpenAI";
    public static final String IS_SHOW_AI_SET = "isShowAiSet";

    public static final String IS_SHOW_CUSTOM_EMOJI = "isShowCustomEmoji";
    public static final String IS_JUMP_TO_PERSONAL_PAGE = "isJumpToPersonalPage";
    public static final String IS_SHOW_TOP_MESSAGE = "isShowTopMessage";
    public static final String IS_TENCENT_CONFERENCE_SERVICE = "isTencentConferenceService";
    public static final String IS_LOGIN_TYPE = "isLoginType";
    public static final String PROTOCOL_AGREED = "protocolAgreed";
    public static final String IS_SHOW_VIDEO = "isShowVideo";
    public static final String IS_SHOW_MESSAGE_REMINDER = "isShowMessageReminder";
    public static final String TAB_BAR = "tabBar";
    public static final String CALL_IDENTIFICATION = "CallIdentification";

    public static int setAlphaComponent(int color,
            int alpha) {
        // Values outside one byte are rejected because, shifted left by 24, they would not fit in
        // the alpha byte.
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Clears the old alpha byte and puts the new one in its place; for example, color
        // 0x80123456 with alpha 255 gives 0xFF123456.
        return (color & 0x00ffffff) | (alpha << 24);
    }


    /**
     * 根据比例将两个int的rgb颜色混合
     *
     * @param c0    int表示的底色
     * @param c1    int表示的前色
     * @param ratio c1叠加在c0上的比例，取值为0~1
     * @return int 返回混合后的颜色
     */

    public static int mixColor(int c0, int c1, float ratio) {
        // Each channel is weighted, c0 by 1 - ratio and c1 by ratio. Alpha uses the unsigned shift
        // >>> so that an opaque color gives 255, not -1.
        float ratio0 = 1 - ratio;
        float a0 = (c0 >>> 24) * ratio0;
        float r0 = ((c0 >> 16) & 0xff) * ratio0;
        float g0 = ((c0 >> 8) & 0xff) * ratio0;
        float b0 = (c0 & 0xff) * ratio0;

        float a1 = (c1 >>> 24) * ratio;
        float r1 = ((c1 >> 16) & 0xff) * ratio;
        float g1 = ((c1 >> 8) & 0xff) * ratio;
        float b1 = (c1 & 0xff) * ratio;

        // The casts truncate toward zero: mixing opaque black 0xFF000000 with opaque white
        // 0xFFFFFFFF at ratio 0.5 gives alpha 255 and a value of 127.5 for each color channel,
        // truncated to 127, so the result is 0xFF7F7F7F.
        int a2 = (int) (a0 + a1);
        int r2 = (int) (r0 + r1);
        int g2 = (int) (g0 + g1);
        int b2 = (int) (b0 + b1);

        return (a2 << 24) | (r2 << 16) | (g2 << 8) | b2;

    }

}

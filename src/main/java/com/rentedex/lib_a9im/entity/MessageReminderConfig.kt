/*
 * Holds one message reminder's configuration: a validity flag, the notification time windows, a
 * condition string, card content JSON, dismissal and auto-delete settings, and PC and mobile
 * links. Instances are Java Serializable, and every field type, NotifyTime included, is
 * serializable too. Identity rests on objectId alone: equals and hashCode replace the data-class
 * versions, so configs that differ only in other fields count as one entry in sets and as one map
 * key. The mutable lastTime and sortNumber sit outside the constructor, so copy() resets them to
 * 0, and the generated toString and componentN functions leave them out.
 */
package com.rentedex.lib_a9im.entity

import java.io.Serializable

/**
 * contentJson is the only parameter with a default, and it sits between required parameters, so a
 * caller who wants the sample card must pass every later argument by name, e.g.
 * MessageReminderConfig(true, times, cond, customDismiss = false, intervalType = t, ...). A
 * positional call must supply contentJson explicitly. The default string is never parsed or
 * validated in this class, so a malformed replacement is not caught here.
 */
data class MessageReminderConfig(
    val validate: Boolean,
    /**
     * 时段集合 */
    val notifyTimeList: ArrayList<NotifyTime>,
    val conditions: String,

    /**
     * 卡片json，默认为示例数据
     * */
    val contentJson: String = "{\n" +
            "    \"messageId\":12341234,\n" +
            "    \"identification\":\"\",\n" +
            "    \"messageSourceCode\":\"app-doc\",\n" +
            "    \"messageSourceName\":\"\",\n" +
            "    \"senderId\":\"\",\n" +
            "    \"senderName\":\"张三\",\n" +
            "    \"messageTime\":123412304015,\n" +
            "    \"title\":\"张三发起协同张三发起协同张三发起协同张三发起协同张三发起协同\",\n" +
            "    \"titleIcon\":\"LinedAddCircle\",\n" +
            "    \"titleIconColor\":\"#ff0000\",\n" +
            "    \"titleLabel\":{\n" +
            "       \"text\":\"进行中\",\n" +
            "       \"textColor\":\"#ff0000\",\n" +
            "       \"bgColor\":\"#00ffff\"\n" +
            "    },\n" +
            "    \"type\":\"danger\",\n" +
            "    \"state\":\"\",\n" +
            "    \"pcOpenUrl\":\"\",\n" +
            "    \"mobileOpenUrl\":\"http://www.baidu.com\",\n" +
            "    \"templateId\":\"MODULE\",\n" +
            "    \"contentJson\":{\n" +
            "        \"refreshUrl\":\"\",\n" +
            "        \"refreshType\":\"\",\n" +
            "        \"refreshParams\":\"\",\n" +
            "        \"resultPath\":\"\",\n" +
            "        \"keepRefresh\":true,\n" +
            "        \"contentMap\":[{" +
            "          \"key\":\"天气\"," +
            "          \"value\":\"晴\"" +
            "        },{" +
            "          \"key\":\"温度\"," +
            "          \"valueType\":\"primary\"," +
            "          \"value\":\"20°\"" +
            "        },{" +
            "          \"key\":\"湿度\"," +
            "          \"valueType\":\"primary\"," +
            "          \"value\":\"5\"" +
            "        },{" +
            "          \"key\":\"风向\"," +
            "          \"valueType\":\"danger\"," +
            "          \"value\":\"西南风\"" +
            "        }]," +
            "        \"actionMap\":[{" +
            "          \"text\":\"参加\"," +
            "          \"type\":\"primary\"," +
            "          \"key\":\"1\"," +
            "          \"actionUrl\":\"\"," +
            "          \"actionType\":\"\"," +
            "          \"actionParams\":{}" +
            "        },{       " +
            "          \"text\":\"不参加\"," +
            "          \"type\":\"danger\"," +
            "          \"key\":\"2\"," +
            "          \"disable\":true," +
            "          \"actionUrl\":\"\"," +
            "          \"actionType\":\"\"," +
            "          \"actionParams\":{}" +
            "        }]," +
            "        \"operationActions\":[\"1\",\"2\"]," +
            "        \"actionResult\":{" +
            "            \"key\":\"已回执\"," +
            "            \"value\":\"参加\"," +
            "            \"valueType\":\"primary\" " +
            "        }," +
            "        \"imageUrl\":\"https://pic.baike.soso.com/ugc/baikepic2/15134/20161216220634-1937281013.jpg/0\"," +
            "        \"modules\":[\n" +
            "            {\n" +
            "                \"tag\":\"text\",\n" +
            "                \"text\":\"我是文字\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"tag\":\"div\",\n" +
            "                \"items\":[\n" +
            "                    {\n" +
            "                        \"tag\":\"text\",\n" +
            "                        \"margin\":[2,3,4,5],\n" +
            "                        \"text\":\"我是文字1\"\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"tag\":\"text\",\n" +
            "                        \"text\":\"我是文字2\"\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"tag\":\"div\",\n" +
            "                        \"orientation\":\"column\",\n" +
            "                        \"items\":[\n" +
            "                            {\n" +
            "                                \"tag\":\"text\",\n" +
            "                                \"text\":\"我是文字3\"\n" +
            "                            },\n" +
            "                            {\n" +
            "                                \"tag\":\"text\",\n" +
            "                                \"text\":\"我是文字4\"\n" +
            "                            }\n" +
            "                        ]\n" +
            "                    }\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"tag\":\"div\",\n" +
            "                \"items\":[\n" +
            "                    {\n" +
            "                        \"tag\":\"text\",\n" +
            "                        \"text\":\"我是文字5\",\n" +
            "                        \"weight\":1\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"tag\":\"img\",\n" +
            "                        \"url\":\"LinedAddCircle\",\n" +
            "                        \"size\":\"small\"\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"tag\":\"text\",\n" +
            "                        \"text\":\"我是文字6\",\n" +
            "                        \"weight\":1\n" +
            "                    }\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"tag\":\"div\",\n" +
            "                \"items\":[\n" +
            "                    {\n" +
            "                        \"tag\":\"button\",\n" +
            "                        \"type\":\"primary\",\n" +
            "                        \"text\":\"我是按钮1\",\n" +
            "                        \"link\":\"http://www.baidu.com\",\n" +
            "                        \"confirm\":{" +
            "                            \"title\":\"我是title\",\n" +
            "                            \"content\":\"我是content\"\n" +
            "                          },\n" +
            "                        \"weight\":1\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"tag\":\"button\",\n" +
            "                        \"type\":\"danger\",\n" +
            "                        \"text\":\"我是按钮2\",\n" +
            "                        \"businessAction\":{" +
            "                            \"type\":\"joinConf\",\n" +
            "                            \"params\":{ " +
            "                                \"confId\":\"12345\"\n" +
            "                              }\n" +
            "                          },\n" +
            "                        \"weight\":1\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"tag\":\"button\",\n" +
            "                        \"type\":\"danger\",\n" +
            "                        \"text\":\"我是按钮3\"\n" +
            "                    }\n" +
            "                ]\n" +
            "            },\n" +
            "            {\n" +
            "                \"tag\":\"divider\",\n" +
            "                \"line\":true\n" +
            "            },\n" +
            "            {\n" +
            "                \"tag\":\"progress\",\n" +
            "                \"type\":\"circle\",\n" +
            "                \"progress\":\"40.999\"\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "}",

    val customDismiss: Boolean, //自定义消失控制权
    val intervalType: String,//间隔类型
    val autoDelete: Boolean,
    val autoDismissTime: Long,

    val objectId: String,//主键，equals与hashCode均以此为准
    val appId: String,
    val link: String?,//pc外链
    val mobileLink: String?,
    val id:String
) : Serializable {

    //最后一次提醒时间
    var lastTime: Long = 0

    //提醒消息的排序序号
    var sortNumber: Int = 0


    // Equality depends only on objectId. Every other constructor value, and the mutable lastTime
    // and sortNumber, are ignored. Example: two configs with objectId "a", one with validate true
    // and one with validate false, compare equal, so adding both to a HashSet keeps only the
    // first.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true//比较两个强引用是否一致
        // A null other gives a null javaClass, which differs from this class, so null returns
        // false here. The same check rejects any other type before the cast below.
        if (javaClass != other?.javaClass) return false
        // This cast cannot throw, because the class check above has already matched. It only
        // smart-casts other so that objectId can be read.
        other as MessageReminderConfig
        // This is String equality, so two distinct String instances with the same characters
        // match.
        if (objectId != other.objectId) return false
        return true
    }

    // objectId alone is hashed so that hashCode agrees with equals: equal configs always share a
    // hash. Because objectId is a val, the hash never changes during an instance's life. Updating
    // lastTime or sortNumber therefore leaves a stored set entry or map key where it is.
    override fun hashCode(): Int {
        return objectId.hashCode()
    }
}

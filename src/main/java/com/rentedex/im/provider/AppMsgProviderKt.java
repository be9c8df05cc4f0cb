/*
 * Holds one constant, a sample JSON text for a single app message using the MODULE template, the
 * same name as the AppTemplate.MODULE constant. The sample covers top-level header fields, a
 * content block with key/value rows, action buttons with a recorded action result, and a tree of
 * layout modules. Several segments of the literal are joined without a newline and run together on
 * one line, which changes only formatting, not the parsed JSON. Every inner quote is escaped, and
 * one stray quote or missing comma would make the whole sample fail to parse.
 */
package com.rentedex.im.provider;

/**
 * messageId and messageTime are JSON numbers; messageTime (123412304015) is above the int maximum
 * of 2147483647, so a model reading it needs a long. identification, messageSourceName, senderId,
 * state and pcOpenUrl are empty strings, titleIconColor and the titleLabel colors are hex RGB
 * strings, and type is danger. Inside contentJson, contentMap rows each have key and value with an
 * optional valueType of primary or danger; actionMap defines two buttons keyed 1 and 2, the second
 * with disable true, and operationActions lists those same two keys.
 */
public final class AppMsgProviderKt {
    /**
     * The modules array is a tree: every node has a tag, and div nodes nest children under items,
     * with orientation column on one inner div and none on the others. Leaf tags used are text,
     * img (url plus size small), button, divider (line true) and progress (type circle). Buttons
     * show three action shapes: a link with a confirm of title and content, a businessAction of
     * type joinConf with params, and neither. margin is an array of four numbers, weight is 1 on
     * row items, and progress is the string 40.999 rather than a number, so a typed field for it
     * must accept a string.
     */
    public static final String testJ = "{\n" +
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
            "        \"contentMap\":[{          \"key\":\"天气\",          \"value\":\"晴\"        },{          \"key\":\"温度\",          \"valueType\":\"primary\",          \"value\":\"20°\"        },{          \"key\":\"湿度\",          \"valueType\":\"primary\",          \"value\":\"5\"        },{          \"key\":\"风向\",          \"valueType\":\"danger\",          \"value\":\"西南风\"        }]," +
            "        \"actionMap\":[{          \"text\":\"参加\",          \"type\":\"primary\",          \"key\":\"1\",          \"actionUrl\":\"\",          \"actionType\":\"\",          \"actionParams\":{}        },{                 \"text\":\"不参加\",          \"type\":\"danger\",          \"key\":\"2\",          \"disable\":true,          \"actionUrl\":\"\",          \"actionType\":\"\",          \"actionParams\":{}        }]," +
            "        \"operationActions\":[\"1\",\"2\"]," +
            "        \"actionResult\":{            \"key\":\"已回执\",            \"value\":\"参加\",            \"valueType\":\"primary\"         }," +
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
            "                        \"confirm\":{                            \"title\":\"我是title\",\n" +
            "                            \"content\":\"我是content\"\n" +
            "                          },\n" +
            "                        \"weight\":1\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"tag\":\"button\",\n" +
            "                        \"type\":\"danger\",\n" +
            "                        \"text\":\"我是按钮2\",\n" +
            "                        \"businessAction\":{                            \"type\":\"joinConf\",\n" +
            "                            \"params\":{                                 \"confId\":\"12345\"\n" +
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
            "}";
}

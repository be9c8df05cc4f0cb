/*
 * Lazily creates one shared instance holding a map from conversation-app keys to display entries
 * (label resource, hex color, icon), and looks entries up with a fallback to the "def" entry.
 */
package com.rentedex.lib_a9im.utile;

import androidx.collection.ArrayMap;

import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.entity.ConversationApp;

public class ConversationAppUtils {
    public static ConversationAppUtils conversationAppUtils;
    public final ArrayMap<String, ConversationApp> appMap = new ArrayMap<>();

    /**
     * The four entries are added only on the call that creates the instance; later calls return
     * the same object unchanged.
     */
    public static ConversationAppUtils getInstance() {
        if (conversationAppUtils == null) {
            conversationAppUtils = new ConversationAppUtils();
            conversationAppUtils.appMap.put("groupMessage", new ConversationApp(R.string.mes_group_message, "#5499FC", R.drawable.ic_group_mes));
            conversationAppUtils.appMap.put("def", new ConversationApp(R.string.app_string_unknow, "#6099E2", R.drawable.ic_app_bul));
            conversationAppUtils.appMap.put("at_me", new ConversationApp(R.string.mes_group_tipme, "#B6D91D", R.drawable.ic_app_tipme));
            conversationAppUtils.appMap.put("track", new ConversationApp(R.string.mes_group_track, "#6099E2", R.drawable.ic_app_track_v2));

        }
        return conversationAppUtils;
    }

    /**
     * Any key not in the map returns the "def" entry, so the result is never null while "def"
     * stays in the map.
     */
    public ConversationApp getConversationApp(String key) {
        ConversationApp app;
        app = appMap.get(key);
        if (app == null) {
            app = appMap.get("def");
        }
        return app;
    }
}

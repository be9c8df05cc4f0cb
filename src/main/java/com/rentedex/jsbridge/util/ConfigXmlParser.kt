/*
 * Reads plugin declarations from an XML resource named bridge_config into a name-to-value map and
 * caches one parser for the process. getPlugins creates and parses that instance on its first call
 * only, so the Context of any later call is never read. It then adds a CoreBridge entry if none
 * exists. It returns the cached map itself, not a copy, so changes made by callers are seen by
 * later calls.
 */
package com.rentedex.jsbridge.util

import android.content.Context
import com.rentedex.jsbridge.plugin.core.CoreBridge
import org.xmlpull.v1.XmlPullParser
import java.util.HashMap

class ConfigXmlParser {
    val pluginMap = HashMap<String, String>()
    internal fun parse(ctx: Context) {
        val pkg = ctx.javaClass.`package`
        // Looks first in the Java package of the Context's class, then in the app package; if both
        // return 0 the map stays empty.
        var id = ctx.resources.getIdentifier("bridge_config", "xml", pkg?.name)
        if (id == 0) {
            if (0 == ctx.resources.getIdentifier("bridge_config", "xml", ctx.packageName).also { id = it }) return
        }
        val xml = ctx.resources.getXml(id)
        // Starting at -1 means the first pass only advances the parser; each plugin start tag
        // stores name to value, and a repeated name keeps the last value.
        var eventType = -1
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                val tag = xml.name
                if (tag == "plugin") {
                    val name =
                        xml.getAttributeValue(
                            null,
                            "name"
                        )
                    val value =
                        xml.getAttributeValue(
                            null,
                            "value"
                        )
                    pluginMap[name] = value
                }
            }
            try {
                eventType = xml.next()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private var instance: ConfigXmlParser? = null
        @JvmStatic
        fun getPlugins(ctx: Context): HashMap<String, String> {
            if (instance == null) {
                instance = ConfigXmlParser()
                instance!!.parse(ctx)
            }
            // Added only when absent, so a CoreBridge value from the XML is kept.
            if (instance!!.pluginMap["CoreBridge"] == null) {
                instance!!.pluginMap.put(
                    "CoreBridge", CoreBridge::class.java.name
                )
            }
            return if (instance != null) instance!!.pluginMap else HashMap()
        }
    }
}

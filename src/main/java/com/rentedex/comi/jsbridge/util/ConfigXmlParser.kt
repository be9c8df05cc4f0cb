/*
 * Reads plugin declarations from the comi_bridge_config XML resource into a name-to-value map that
 * the companion parses once and shares. The first getPlugins call creates the single parser, which
 * finds the resource, walks its tags and stores each plugin element's name and value attributes;
 * later calls reuse that map. When the config has no CoreBridge key, one is added mapped to
 * CoreBridge's class name, so every returned map has it.
 */
package com.rentedex.comi.jsbridge.util

import android.content.Context
import android.content.res.XmlResourceParser

import com.rentedex.comi.jsbridge.plugin.core.CoreBridge

import org.xmlpull.v1.XmlPullParser

class ConfigXmlParser {

    private val plugins = hashMapOf<String, String>()

    /**
     * Tries the package of the context's class first, then the app package; if neither has the
     * resource, the map stays empty.
     */
    internal fun parse(ctx: Context) {
        var id: Int = ctx.resources.getIdentifier(
            "comi_bridge_config",
            "xml",
            ctx.javaClass.getPackage()?.name
        )
        if (id == 0) {
            id = ctx.resources.getIdentifier("comi_bridge_config", "xml", ctx.packageName)
            if (id == 0) {
                return
            }
        }

        val xml: XmlResourceParser = ctx.resources.getXml(id)

        this.parse(xml)
    }

    private fun parse(xml: XmlPullParser) {
        // Starts at -1 so the first pass only advances the parser, and tag handling always sees
        // the event just read.
        var eventType = -1
        while (eventType != XmlResourceParser.END_DOCUMENT) {
            if (eventType == XmlResourceParser.START_TAG) {
                this.handleStartTag(xml)
            }
            try {
                eventType = xml.next()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun handleStartTag(xml: XmlPullParser) {
        if (xml.name == "plugin") {
            val name = xml.getAttributeValue(null, "name")
            val value = xml.getAttributeValue(null, "value")
            plugins[name!!] = value!!
        }
    }

    companion object {
        private var parser: ConfigXmlParser? = null

        @JvmStatic
        fun getPlugins(ctx: Context): HashMap<String, String> {
            if (parser == null) {
                parser = ConfigXmlParser()
                parser?.parse(ctx)
            }
            // 如果不存在，添加核心桥
            val coreBridge = parser?.plugins?.get("CoreBridge")
            if (coreBridge == null) {
                parser?.plugins?.set("CoreBridge", CoreBridge::class.java.name)
            }
            // Returns the parser's own map, not a copy, so changes made by callers persist into
            // later calls.
            return parser?.plugins ?: hashMapOf()
        }
    }
}

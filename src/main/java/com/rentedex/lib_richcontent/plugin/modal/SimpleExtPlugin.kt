package com.rentedex.lib_richcontent.plugin.modal

/**
 * Markwon's simple extension plugin: a delimiter (such as ~~ or @) that wraps text in a span.
 */
typealias SimpleExtPlugin = io.noties.markwon.simple.ext.SimpleExtPlugin

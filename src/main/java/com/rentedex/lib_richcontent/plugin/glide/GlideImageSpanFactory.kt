/*
 * Builds a GlideImageSpan for each Markdown image from its required destination url, and leaves
 * sizing to the span.
 */
package com.rentedex.lib_richcontent.plugin.glide

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.image.ImageProps

class GlideImageSpanFactory : SpanFactory {

    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any {
        return GlideImageSpan(
            ImageProps.DESTINATION.require(props)
        )
    }
}

/*
 * Copies a ComiBuilderResult's counts and build ids into the about screen's views; being a
 * function type, it serves directly as a result callback.
 */
package com.rentedex.collie

import android.view.View
import com.rentedex.collie.bean.ComiBuilderResult
import com.rentedex.collie.databinding.ActivityAboutComiBinding

internal class AboutComiBuilderInfoBinder(
    private val binding: ActivityAboutComiBinding
) : (ComiBuilderResult) -> Unit {
    override fun invoke(it: ComiBuilderResult) {
        binding.concurrencyTv.text = it.comiBuilderCount.toString()
        binding.builderIdTv.text = it.comiBuilderBuildId.toString()
        binding.serverBuilderIdTv.text = it.comiServerBuildId.toString()
        // The entrance row is shown only for a positive count and is never hidden again here, so a
        // later zero leaves earlier values visible.
        if (it.comiSuperEntryCount > 0) {
            binding.entranceTitle.visibility = View.VISIBLE
            binding.entranceConcurrencyTv.visibility =
                View.VISIBLE
            binding.entranceConcurrencyTv.text =
                it.comiSuperEntryCount.toString()
        }
    }
}

/*
 * Shows the about screen: it opens the privacy and service policy pages in PurityWebActivity with
 * their title shown, prints the version text, closes on back and keeps the builder-info block
 * hidden.
 */
package com.rentedex.collie

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.rentedex.collie.databinding.ActivityAboutComiBinding
import com.rentedex.collie.model.LoginModel
import com.rentedex.comi.common.BaseActivity

/**
 * 关于Comi
 */
class AboutComiActivity : BaseActivity() {
    val model = LoginModel(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAboutComiBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the bottom is padded, by the system-bar inset, so content clears the navigation bar
        // while top padding stays zero; returning the insets unconsumed lets child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView.rootView) { v, insets ->
            val statusNavigationInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            v.setPadding(0, 0, 0, statusNavigationInsets.bottom)
            return@setOnApplyWindowInsetsListener insets
        }

        binding.privacyPolicy.setOnClickListener {
            val intent = Intent(this, PurityWebActivity::class.java)
            intent.putExtra("url", "https://m3.example/privacy/comi/privacy.html")
            // showTitle is put as the string "true", not a boolean, so the web screen has to read
            // it as a string extra.
            intent.putExtra("showTitle", "true")
            startActivity(intent)
        }
        binding.userPolicy.setOnClickListener {
            val intent = Intent(this, PurityWebActivity::class.java)
            intent.putExtra("url", "https://m3.example/privacy/comi/service.html")
            intent.putExtra("showTitle", "true")
            startActivity(intent)
        }

        binding.appVersion.text = getString(R.string.comi_version) + "V1.1.0"
        binding.aboutComiBack.setOnClickListener { finish() }

        binding.builderInfo.visibility = View.GONE
    }
}

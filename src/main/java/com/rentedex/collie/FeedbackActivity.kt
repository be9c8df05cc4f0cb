/*
 * Collects a feedback question and a contact, enabling submit only while the question is non-empty
 * and showing its length against 500. Submit sends both trimmed texts through
 * LoginModel.feedbackReq; success clears the fields, closes the screen and toasts, while failure
 * toasts the error text it receives.
 */
package com.rentedex.collie

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rentedex.collie.model.LoginModel
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.view.ToastUtil

class FeedbackActivity : BaseActivity() {
    private val loginModel = LoginModel(this)
    lateinit var questionEt: EditText
    lateinit var phoneEt: EditText
    private lateinit var wordCount: TextView
    private lateinit var submit: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        initView()
    }

    private fun initView() {
        questionEt = findViewById(R.id.question)
        phoneEt = findViewById(R.id.contact_phone)
        wordCount = findViewById(R.id.wor_count)
        submit = findViewById(R.id.submit)
        questionEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Emptiness is tested on the raw text, so whitespace-only input enables submit yet
                // is sent as an empty string after trimming.
                if (s.toString() == "") {
                    submit.alpha = 0.45f
                    submit.isEnabled = false
                } else {
                    submit.alpha = 1f
                    submit.isEnabled = true
                }
                // Counts untrimmed characters, e.g. "ab " shows 3/500; this line only displays the
                // count and does not cut the text.
                wordCount.text = s.toString().length.toString() + "/500"
            }

        })
        submit.setOnClickListener {
            val title = questionEt.text.toString().trim()
            val contact = phoneEt.text.toString().trim()
            // The fields are cleared before finish() so nothing is left in them if the activity
            // lingers while closing.
            loginModel.feedbackReq(
                title,
                contact,
                {
                    questionEt.setText("")
                    phoneEt.setText("")
                    finish()
                    ToastUtil.showToast("反馈成功")
                },
                { error -> ToastUtil.showToast(error) })

        }
        findViewById<View>(R.id.feedback_back).setOnClickListener { finish() }
    }
}

package com.rentedex.a9.ai

import com.rentedex.a9.box.FloatWindow
import com.rentedex.a9common.A9BaseActivity

/** The assistant button: a tap opens the assistant the main screen set up (A9BaseActivity.openAiAction). */
object AiFloatWindowManager : FloatWindow(false, { A9BaseActivity.openAiAction?.invoke() })

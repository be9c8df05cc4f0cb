package com.rentedex.a9.ai

import com.rentedex.a9.box.FloatWindowService

/** The assistant button's foreground service. */
class AiFloatWindowService : FloatWindowService(AiFloatWindowManager)

package app

import android.content.Context
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.BaseApplicationContext

object AppContextUtils {
    /**
     * Called as getAppContext(BaseApplication.Companion, "getApplicationContext(...)"): the application
     * context; name only labels the value.
     */
    fun getAppContext(app: BaseApplication.Companion, name: String): Context =
        BaseApplicationContext.getApplicationContext(app, name)
}

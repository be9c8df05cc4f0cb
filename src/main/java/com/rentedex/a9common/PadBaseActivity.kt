/*
 * Hosts a PadBaseFragment, chosen by the Class in the "fragment" extra, inside one generic
 * activity. On create or on a new intent, the activity builds the fragment. If the activity behind
 * it is a PadMainInstance and "forceCreate" is unset, it passes the fragment to that screen's
 * loadStackPage and finishes itself. Otherwise it shows the fragment in its own container. A map
 * of open times, keyed by class name and shared by every instance, drops a repeat launch that
 * comes within THROTTLE_TIME, and the companion helpers build and send the launch intent.
 */
package com.rentedex.a9common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.activityBehindTop
import com.rentedex.common.android.doOnDestroy
import com.rentedex.common.ext.findActivity
import com.rentedex.common.ext.findFragment
import java.util.concurrent.ConcurrentHashMap

open class PadBaseActivity : A9BaseActivity() {

    /**
     * When true, the page stays in this activity even if a pad main screen is behind it.
     */
    private val forceCreate get() = intent.getBooleanExtra("forceCreate", false)
    open val isClearDetail get() = intent.getBooleanExtra("clearDetailPad", false)
    /**
     * Defaults to true when the extra is absent, so pages go to the detail area unless the caller
     * passes false.
     */
    private val isInDetail get() = intent.getBooleanExtra("pushInDetailPad", true)


    /**
     * Each read builds a new instance, so the code reads it once and keeps it in fragment. The
     * extra must hold a PadBaseFragment subclass with a no-argument constructor, except
     * FragmentWeb, which comes from FragmentWeb.obtain().
     */
    open val padFragment: PadBaseFragment
        get() {
            val cls = intent.getSerializableExtra("fragment") as Class<*>
            return if (cls == FragmentWeb::class.java) {
                FragmentWeb.obtain()
            } else {
                cls.newInstance() as PadBaseFragment
            }
        }

    /**
     * Assigned in onCreate and onNewIntent and read later by the destroy hook and the pad
     * hand-off.
     */
    lateinit var fragment: PadBaseFragment

    @Synchronized
    fun getPadMainBehind(): PadMainInstance? {
        // Returns null whenever the activity from activityBehindTop(1) is not a PadMainInstance,
        // which sends the caller down the standalone path.
        val behindActivity = activityBehindTop(1)
        return behindActivity as? PadMainInstance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clsName = javaClass.simpleName
        // Ignore a second launch of the same page within the throttle window
        if (System.currentTimeMillis() - (lastOpenTime[clsName] ?: 0L) < THROTTLE_TIME) {
            // The caller's onActivityResult in this class drops IGNORE, so a throttled launch
            // reports nothing. super.finish bypasses the animation flags of the finish override
            // below.
            setResult(IGNORE)
            super.finish()
            overridePendingTransition(0, 0)
            return
        }
        // The time is stored only after the check passes. For example, with launches at 1000, 1300
        // and 1600 ms, the second sees 300 < 500 and is dropped. The third sees 600 measured from
        // 1000 and opens.
        lastOpenTime[clsName] = System.currentTimeMillis()
        if (intent.getBooleanExtra("SOFT_INPUT_ADJUST_RESIZE", false)) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        // Both branches need the fragment, so it is built before the pad check.
        fragment = padFragment
        fragment.setIntent(intent)
        val padMainBehind = getPadMainBehind()
        // On a pad, load the fragment into the main screen behind instead of showing this activity
        if (!forceCreate && padMainBehind != null) {
            setResult(IGNORE)
            super.finish()
            overridePendingTransition(0, 0)
            // The fragment is handed over after this activity has finished, so this activity never
            // sets a content view on this path.
            padMainBehind.loadStackPage(fragment, isInDetail, isClearDetail)
        } else {
            setContentView(R.layout.activity_base_fragment)
            // The field is read at destroy time, so a FragmentWeb that onNewIntent assigned later
            // is the one passed to cacheWeb.
            doOnDestroy {
                val web = fragment as? FragmentWeb
                web?.also { FragmentWeb.cacheWeb(it) }
            }
            // replace drops a page that a recreated activity got back, so the new one stands alone.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .show(fragment)
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // This must come first, because forceCreate, isInDetail, isClearDetail and padFragment all
        // read the current intent.
        setIntent(intent)
        fragment = padFragment
        fragment.setIntent(intent)
        val padMainBehind = getPadMainBehind()
        if (!forceCreate && padMainBehind != null) {
            // Unlike onCreate, this path loads the page before finishing and sets no IGNORE
            // result.
            padMainBehind.loadStackPage(fragment, isInDetail, isClearDetail)
            super.finish()
            overridePendingTransition(0, 0)
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            // Every fragment in the manager is removed in the same transaction that adds the new
            // one, so only the new page remains.
            supportFragmentManager.fragments.forEach {
                transaction.remove(it)
            }
            transaction.add(R.id.fragment_container, fragment)
                .show(fragment)
                .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Launches that were throttled or handed to the pad screen report IGNORE, and this check
        // keeps them out of the base result handling.
        if (resultCode != IGNORE) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Only the first fragment in the manager is asked. If that fragment is not a
        // PadBaseFragment, or it declines the back press, the activity finishes.
        val fragment = supportFragmentManager.fragments[0] as? PadBaseFragment
        if (fragment == null || !fragment.handlePhysicalBack()) {
            finish()
        }
    }

    /**
     * Both flags pick the close animation in finish. When both are set, the zero transition is
     * applied last.
     */
    var outBottom = false
    var override = false
    override fun finish() {
        super.finish()
        if (outBottom) {
            overridePendingTransition(R.anim.no_anima, R.anim.bottom_move_out)
        }
        if (override) {
            overridePendingTransition(0, 0)
        }
    }

    companion object {
        // Result code of a launch that was dropped or redirected to the pad main screen
        const val IGNORE = -145085641
        private val lastOpenTime = ConcurrentHashMap<String, Long>()
        const val THROTTLE_TIME = 500L


        /**
         * A requestCode of -1 makes startActivityForResult behave as a plain start, with no result
         * delivered.
         */
        @JvmOverloads
        fun <T> startFragment(fragment: Fragment, clazz: Class<T>, intent: Intent = Intent(), requestCode: Int = -1) {
            fragment.startActivityForResult(createFragmentIntent(fragment, clazz, intent), requestCode)
        }

        @JvmOverloads
        fun <T> startFragment(v: View, clazz: Class<T>, intent: Intent = Intent()) {
            // The fragment that owns the view is tried first, so clearDetailPad can be derived.
            // Falling back to an EventActivity sets the class and fragment extra but not that
            // flag.
            findFragment(v)?.also {
                if (it is EventFragment) {
                    it.startActivity(createFragmentIntent(it, clazz, intent))
                    return
                }
            }
            findActivity(v)?.also {
                if (it is EventActivity) {
                    val ctx = v.context ?: return
                    intent.setClass(ctx, PadBaseActivity::class.java)
                    intent.putExtra("fragment", clazz)
                    it.startActivity(intent)
                }
            }
        }

        @JvmOverloads
        fun <T> startFragment(activity: Activity, clazz: Class<T>, intent: Intent = Intent(), requestCode: Int = -1) {
            intent.setClass(activity, PadBaseActivity::class.java)
            intent.putExtra("fragment", clazz)
            activity.startActivityForResult(intent, requestCode)
        }

        fun createFragmentIntent(fragment: Fragment, cls: Class<*>, intent: Intent): Intent {
            // Without a context, the intent comes back unchanged, with no class or fragment extra
            // set.
            val ctx = fragment.context ?: return intent
            intent.setClass(ctx, PadBaseActivity::class.java)
            intent.putExtra("fragment", cls)
            // A value the caller set is kept. Otherwise the flag is true only when the fragment's
            // activity is a PadMainInstance that reports the fragment in its list area.
            if (!intent.hasExtra("clearDetailPad")) {
                intent.putExtra("clearDetailPad", (fragment.activity as? PadMainInstance)?.isFragmentInListArea(fragment) == true)
            }
            return intent
        }

        @JvmOverloads
        fun <T> startForFragmentResult(fragment: EventFragment, clazz: Class<T>, intent: Intent = Intent(), callBack: (Int, Intent) -> Unit) {
            // Null result data is replaced with an empty Intent, so the callback always receives a
            // non-null Intent.
            fragment.startForActivityResult(createFragmentIntent(fragment, clazz, intent)) { code, data -> callBack(code, data ?: Intent()) }
        }

        @JvmOverloads
        fun <T> startForFragmentResult(activity: EventActivity, clazz: Class<T>, intent: Intent = Intent(), callBack: (Int, Intent) -> Unit) {
            intent.setClass(activity, PadBaseActivity::class.java)
            intent.putExtra("fragment", clazz)
            activity.startForActivityResult(intent) { code, data -> callBack(code, data ?: Intent()) }
        }

        @JvmOverloads
        fun <T> startForFragmentResult(v: View, clazz: Class<T>, intent: Intent = Intent(), callBack: (Int, Intent) -> Unit) {
            // The lookup order matches startFragment(View): an owning EventFragment first, then an
            // EventActivity.
            findFragment(v)?.also {
                if (it is EventFragment) {
                    it.startForActivityResult(createFragmentIntent(it, clazz, intent)) { code, data -> callBack(code, data ?: Intent()) }
                    return
                }
            }
            findActivity(v)?.also {
                if (it is EventActivity) {
                    val ctx = v.context ?: return
                    intent.setClass(ctx, PadBaseActivity::class.java)
                    intent.putExtra("fragment", clazz)
                    it.startForActivityResult(intent) { code, data -> callBack(code, data ?: Intent()) }
                }
            }
        }
    }
}

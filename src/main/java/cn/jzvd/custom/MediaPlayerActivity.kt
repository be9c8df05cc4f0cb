/*
 * Base activity that places a subclass-supplied video player into an inflated layout and ties the
 * player library's global state to the activity's lifecycle. Back presses go to the player first,
 * and pause and resume are passed on to it. On destroy, videos are released and the caching proxy
 * is shut down. getProxyUrl lets subclasses send a stream URL through a local caching proxy with
 * custom request headers.
 */
package cn.jzvd.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import cn.jzvd.R
import com.danikula.videocache.HttpProxyCacheServer
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.activityBehindTop
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import java.util.HashMap

abstract class MediaPlayerActivity: EventActivity(){
    abstract val player:JzvdStd
    /**
     * Assigned from player in onCreate. playerCreated records that this happened, so onDestroy
     * releases videos only when a player was attached.
     */
    open lateinit var mPlayer: JzvdStd
    private var proxyServer: HttpProxyCacheServer? = null
    private var proxyHeaders: HashMap<String, String?> = HashMap()
    private var playerCreated = false
    fun getProxyUrl(url: String, headers: HashMap<String, String?>): String {
        // The proxy server is built once per activity. The cache is capped at 20 files and 1073741824
        // bytes (1 GiB), and the latest given headers are added to its requests.
        proxyHeaders = headers
        val server = proxyServer ?: HttpProxyCacheServer.Builder(this)
            .maxCacheFilesCount(20).maxCacheSize(1073741824)
            .headerInjector { proxyHeaders }
            .build().also { proxyServer = it }
        return server.getProxyUrl(url)
    }

    override fun onBackPressed() {
        // A true result means the player handled the press, so the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(intent==null){
            finish()
            return
        }
        // Finishes at once when activityBehindTop(1) is also a MediaPlayerActivity. mPlayer and
        // playerCreated stay unset in that case, so onDestroy skips releasing videos.
        if(activityBehindTop(1) is MediaPlayerActivity){
            finish()
            return
        }
        setStatusBarTextStyleByColor(
            window,
            resources.getColor(android.R.color.black)
        )
        // player is read once here, and mPlayer holds that same instance for the rest of the
        // activity.
        mPlayer = player
        playerCreated = true
        val inflate = LayoutInflater.from(this).inflate(R.layout.activity_media_player,null) as LinearLayout
        inflate.addView(mPlayer,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(inflate)
        // The player's own back button follows the same rule as onBackPressed, but it closes the
        // activity with finish.
        mPlayer.backButton.setOnClickListener { if (!Jzvd.backPress()) finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (playerCreated) {
            Jzvd.releaseAllVideos()
        }
        // proxyServer is null when getProxyUrl was never called. Clearing it means a later call
        // builds a new server instead of reusing a shut-down one.
        proxyServer?.shutdown()
        proxyServer = null
    }

    override fun onPause() {
        super.onPause()
        Jzvd.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }
}

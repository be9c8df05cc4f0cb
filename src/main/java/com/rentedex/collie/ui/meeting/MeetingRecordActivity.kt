/*
 * The receiver and the service binding are set up in onCreate and released in onDestroy, so
 * broadcasts and Messenger calls only act while the activity lives. Two pieces of state are shared
 * across the flow: seconds, which the service's time reports overwrite, and sentences. Seconds
 * sets each sentence's upload offset and the final duration, while sentences backs the list and
 * becomes the saved text. Taps only toggle local state and send Messages.
 */
package com.rentedex.collie.ui.meeting

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.collie.databinding.ActivityMeetingRecordBinding
import com.rentedex.collie.util.formatTime
import com.rentedex.comi.common.BaseActivity
import com.rentedex.comi.common.view.ToastUtil
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject

/**
 * A meeting being recorded (extras meetingId, wssUrl, title): RecordMeetingService transcribes it and broadcasts
 * "Recognized Text"; each recognised sentence is listed and uploaded, the clock follows the service's seconds.
 * Pause/resume and stop go to the service through its Messenger; stop also finishes the record on the server.
 */
@AndroidEntryPoint(BaseActivity::class)
class MeetingRecordActivity : Hilt_MeetingRecordActivity() {
    private lateinit var binding: ActivityMeetingRecordBinding
    private lateinit var viewModel: MeetingViewModel
    private var meetingId = ""
    private var title = ""
    /**
     * Elapsed seconds as last reported by the service; a report that isn't a number leaves the
     * previous value.
     */
    private var seconds = 0
    private var paused = false
    /**
     * Null until the binding connects and after a disconnect; send drops messages in between.
     */
    private var service: Messenger? = null
    /**
     * Backs the list adapter and, joined with newlines, becomes the text saved on stop.
     */
    val sentences = mutableListOf<String>()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // Wraps the service's binder so Messages can be sent to it.
            service = Messenger(binder)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val content = intent.getStringExtra("content") ?: ""
            // A missing type (-1) or any unhandled type is ignored.
            when (intent.getIntExtra("type", -1)) {
                1 -> {
                    // optString gives "" when "result" is absent, so the blank check skips such
                    // sentences.
                    val text = JSONObject(content).optString("result")
                    if (text.isNotBlank()) {
                        // Offset in ms from the current clock, e.g. 75 s gives 75000.
                        viewModel.uploadRecord(meetingId, seconds * 1000, 0, text, "1")
                        sentences.add(text)
                        // Only the new row is inserted, so earlier rows are not rebound.
                        binding.meetingRecordRc.adapter?.notifyItemInserted(sentences.size - 1)
                    }
                }
                3 -> {
                    seconds = content.toIntOrNull() ?: seconds
                    binding.recordTime.text = seconds.formatTime()
                }
                5 -> ToastUtil.showToast(content)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeetingRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(MeetingViewModel::class.java)
        meetingId = intent.getStringExtra("meetingId") ?: ""
        title = intent.getStringExtra("title") ?: ""
        binding.meetingRecordTitle.text = title
        // The clock shows zero until the first time report arrives.
        binding.recordTime.text = 0.formatTime()
        binding.meetingRecordRc.layoutManager = LinearLayoutManager(this)
        binding.meetingRecordRc.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = sentences[position]
            }

            override fun getItemCount() = sentences.size
        }
        // Android 13 added the export flag; NOT_EXPORTED keeps out broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, IntentFilter("Recognized Text"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, IntentFilter("Recognized Text"))
        }
        // The same intent starts the service in the foreground, so it does not depend on the
        // binding, and also binds it for messaging.
        val start = Intent(this, RecordMeetingService::class.java)
            .putExtra("meetingId", meetingId).putExtra("wssUrl", intent.getStringExtra("wssUrl"))
        ContextCompat.startForegroundService(this, start)
        bindService(start, connection, Context.BIND_AUTO_CREATE)
        binding.pauseImg.setOnClickListener {
            paused = !paused
            // 1 is sent on pausing, 2 on resuming, matching the label shown next.
            send(if (paused) 1 else 2)
            binding.pauseText.text = if (paused) "继续" else "暂停"
        }
        binding.shutDownImg.setOnClickListener { stopRecord() }
    }

    private fun send(what: Int) {
        service?.send(Message.obtain(null, what))
    }

    private fun stopRecord() {
        // 3 goes to the service first; finish is the callback of the server call, which takes the
        // joined text and the duration in ms.
        send(3)
        viewModel.stopOrSaveMeetingTask(meetingId, title, sentences.joinToString("\n"), seconds * 1000) { finish() }
    }

    override fun onDestroy() {
        // Only the receiver and the binding are released; the started service is not stopped here.
        unregisterReceiver(receiver)
        unbindService(connection)
        super.onDestroy()
    }
}

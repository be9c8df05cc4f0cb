/*
 * Exercises Comi chat history search, the streamed answer to a question, and voice input, against
 * the local server ComiSession starts. Calls that report through OkHttpUtil callbacks become
 * blocking results through CompletableFuture, capped at 20 seconds, so a broken call fails the
 * test instead of hanging it. Screen checks build activities with Robolectric and poll their views
 * through ComiSession.waitFor. Two search tests point the base URL at an in-process HttpServer
 * whose handler sets each response's body and timing.
 */
package com.rentedex.collie

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.rentedex.collie.ui.main.InputWebActivity
import com.rentedex.collie.util.H5SenderUtil
import com.rentedex.collie.util.HistoryChatUtil
import com.rentedex.comi.http.url.UrlConfigManager
import com.rentedex.comi.http.util.OkHttpUtil
import com.rentedex.comi.jsbridge.SystemWebView
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import com.rentedex.speech.asr.AsrCallback
import com.rentedex.speech.asr.tencent.TencentAsrService
import com.tencent.aai.AAIClient
import com.tencent.aai.exception.ClientException
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Chat history, the streamed answer and hold-to-talk, as the Comi screens make those calls. */
@RunWith(RobolectricTestRunner::class)
class ComiChatTest {
    private val app = ComiSession.app
    private val gson = Gson()

    init {
        ComiSession.start()
    }

    @After
    fun tearDown() = ComiSession.stop()

    /** Runs one HistoryChatUtil call and answers the response body. */
    private fun history(call: (OkHttpUtil.OkHttpCallback<String>) -> Unit): JSONObject {
        // The future carries the callback's result to the test thread. Failure and exception are
        // turned into JSON with a failure field, so the body always parses and the caller fails on
        // the missing data rather than waiting out the timeout.
        val body = CompletableFuture<String>()
        call(object : OkHttpUtil.OkHttpCallback<String> {
            override fun onSuccess(response: String) {
                body.complete(response)
            }

            override fun onFailure(error: String) {
                body.complete("{\"failure\":\"$error\"}")
            }

            override fun onException() {
                body.complete("{\"failure\":\"exception\"}")
            }
        })
        return JSONObject(body.get(20, TimeUnit.SECONDS))
    }

    /** The names of the user's chats whose name holds name, as the history pane and search page ask for them. */
    private fun chatNames(name: String = ""): List<String> {
        // Asks for the first page of up to 20 chats, filtered by the name parameter.
        val page = mapOf("pageInfo" to mapOf("pageNumber" to 1, "pageSize" to 20), "params" to mapOf("name" to name))
        // The names come from data.content of the response; a failure body has no data, so
        // getJSONObject throws here.
        val content = history { HistoryChatUtil.getHistoryChat(app, gson.toJson(page), String::class.java, it) }.getJSONObject("data").getJSONArray("content")
        return (0 until content.length()).map { content.getJSONObject(it).getString("name") }
    }

    @Test
    fun searchFindsAChatByNameAndOpensIt() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etSearch).setText("bob")
        val results = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Both conditions are needed: exactly one result, and its row bound, because the click
        // below needs a view holder.
        assertTrue(ComiSession.waitFor { results.adapter!!.itemCount == 1 && results.findViewHolderForAdapterPosition(0) != null })

        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(InputWebActivity::class.java.name, opened.component!!.className)
        // The opened chat is identified only by the historySessionId parameter inside the url
        // extra.
        assertTrue(opened.getStringExtra("url")!!.contains("historySessionId=5e3f0c2a9b7d4e61a0c4f1d2e3b4a5c6"))
    }

    /** Runs block with the search page's requests answered by handler instead of the company server. */
    private fun withSearchServer(handler: HttpHandler, block: () -> Unit) {
        // Port 0 lets the system choose a free port; the base URL below is built from the port
        // that was actually bound.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A pool lets one handler call block, as the ordering test does, while another request is
        // still served.
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/", handler)
        server.start()
        // Sends the app's requests to the local server. The finally block stops the server and
        // shuts its pool even if block throws.
        UrlConfigManager.setBaseUrl("http://127.0.0.1:${server.address.port}")
        try {
            block()
        } finally {
            server.stop(0)
            (server.executor as ExecutorService).shutdown()
        }
    }

    @Test
    fun searchAnsweredWithNullContentShowsNoResults() = withSearchServer({ exchange ->
        val body = "{\"code\":0,\"data\":{\"content\":null}}".toByteArray()
        // content is JSON null rather than an empty array, and the page must still show
        // noSearchData.
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }) {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etSearch).setText("bob")
        assertTrue(ComiSession.waitFor { activity.findViewById<View>(R.id.noSearchData).visibility == View.VISIBLE })
    }

    @Test
    fun searchKeepsTheLatestKeywordsResultsWhenAnEarlierKeywordAnswersAfterIt() {
        val release = CountDownLatch(1)
        withSearchServer({ exchange ->
            val name = JSONObject(exchange.requestBody.reader().readText()).getJSONObject("params").getString("name")
            // "bob".contains(name) accepts any substring: "b" gets one chat back, while "bx" gets
            // an empty list.
            val chats = if ("bob".contains(name)) "{\"id\":\"c1\",\"name\":\"bob\",\"superFlag\":\"1\"}" else ""
            val body = "{\"code\":0,\"data\":{\"content\":[$chats]}}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            // The earlier keyword's body comes only after the later keyword's answer is shown.
            if (name == "bx") {
                // Headers are flushed first so the "bx" call is already under way; the body is
                // then held until release is counted down, or for at most 20 seconds.
                exchange.responseBody.flush()
                release.await(20, TimeUnit.SECONDS)
            }
            exchange.responseBody.use { it.write(body) }
        }) {
            val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
            // Typing "bx" and then "b" sends two searches. "b" is answered at once and shows one
            // result while "bx" is still pending.
            activity.findViewById<EditText>(R.id.etSearch).setText("bx")
            activity.findViewById<EditText>(R.id.etSearch).setText("b")
            val results = activity.findViewById<RecyclerView>(R.id.recyclerView)
            assertTrue(ComiSession.waitFor { results.adapter!!.itemCount == 1 })

            release.countDown()
            // Once released, the late empty "bx" answer arrives. The test waits until OkHttp has
            // no running calls and drains the main looper, so its handling has run. The list must
            // still show the "b" result.
            assertTrue(ComiSession.waitFor { OkHttpUtil.client.dispatcher.runningCallsCount() == 0 })
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(View.VISIBLE, results.visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.noSearchData).visibility)
        }
    }

    @Test
    fun questionGetsTheStreamedAnswerRelayedToThePageAndStartsAChat() {
        val page = SystemWebView(app)
        // H5SenderUtil gets each raw chunk through offer and relays it to this web view; it is
        // released at the end.
        val sender = H5SenderUtil(app, page)
        val pieces = CopyOnWriteArrayList<String>()
        val done = CompletableFuture<String>()
        // The request VoiceCallActivity.streamChat makes for a new call.
        val question = JSONObject().put("assistantId", "ast1000001").put("assistantCode", "comi").put("chatSessionId", "")
            .put("citations", JSONArray()).put("sessionId", "").put("input", "Who is Bob Li?")
        // The callback handles each chunk of the streamed reply from the callExchange URL.
        OkHttpUtil.postJsonStreamAsync(UrlConfigManager.getFullUrl("callExchange", app), mapOf("Content-Type" to "application/json"), question.toString(),
            object : OkHttpUtil.OkHttpCallback<String?> {
                override fun onSuccess(response: String?) {
                    // A chunk is a JSON object whose content field is itself a JSON string. When
                    // that string is not empty it holds choices[0].delta.content, the next piece
                    // of answer text. finish equal to 1 marks the chunk that carries aiSessionId.
                    val chunk = JsonParser.parseString(response).asJsonObject
                    sender.offer(response!!)
                    val content = chunk.get("content").asString
                    if (content.isNotEmpty()) pieces += JsonParser.parseString(content).asJsonObject.getAsJsonArray("choices")[0].asJsonObject
                        .getAsJsonObject("delta").get("content").asString
                    if (chunk.get("finish").asInt == 1) done.complete(chunk.get("aiSessionId").asString)
                }

                override fun onFailure(error: String) {
                    done.completeExceptionally(AssertionError(error))
                }

                override fun onException() {
                    done.completeExceptionally(AssertionError("exception"))
                }
            })
        // Blocks until the finishing chunk arrives or a failure does, for at most 20 seconds.
        done.get(20, TimeUnit.SECONDS)

        // More than one piece shows the answer came in parts; joined, the pieces must begin with
        // the expected text.
        assertTrue(pieces.size > 1)
        assertTrue(pieces.joinToString(""), pieces.joinToString("").startsWith("Bob Li is the Android Developer"))
        // The page's last evaluated script must mention finish, which shows the final chunk was
        // relayed to the page.
        assertTrue(ComiSession.waitFor { shadowOf(page).lastEvaluatedJavascript.orEmpty().contains("finish") })
        // The question has become the name of a new chat in history.
        assertTrue(chatNames().contains("Who is Bob Li?"))
        sender.release()
    }

    @Test
    fun heldVoiceQuestionIsRecognisedAndSentToThePage() {
        ComiSession.loadSpeechConfig()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(
            InputWebActivity::class.java, Intent(app, InputWebActivity::class.java).putExtra("url", UrlConfigManager.getFullUrl("main", app))
        ).setup().get()
        val web = activity.getMBinding().webWebview
        // The page's plugin calls are made by hand, so speech is set up and input registered
        // before recordInput starts capturing what is sent.
        ComiSession.pageCall(web, "SpeechPlugin", "initSpeech")
        ComiSession.pageCall(web, "InputPlugin", "registerInput")
        val sent = ComiSession.recordInput(activity)

        // Tapping tv_voice starts listening, and AAIClient.speak then supplies the recognised
        // text.
        activity.findViewById<View>(R.id.tv_voice).performClick()
        AAIClient.speak("Who is Bob Li?")

        assertTrue(ComiSession.waitFor { sent.isNotEmpty() })
        // Exactly one message must be sent: type send, the recognised text, and the flag marking
        // it as coming from audio recognition.
        val message = JSONObject(sent.single())
        assertEquals("send", message.getString("type"))
        assertEquals("Who is Bob Li?", message.getString("value"))
        assertEquals(true, message.getBoolean("isFromAudioRecognize"))
        activity.finish()
    }

    @Test
    fun failedRecognitionReachesTheCallersOnError() {
        ComiSession.loadSpeechConfig()
        val errors = CopyOnWriteArrayList<String>()
        val asr = TencentAsrService()
        asr.init(app, object : AsrCallback {
            override fun onVoiceStart() {}
            override fun onStatusReady() {}
            override fun onStatusFinished(content: String) {}
            override fun onError(error: String) {
                errors += error
            }
        })

        // Calls the failure listener that init installed directly, with a client exception and
        // nulls for the other arguments. Exactly one error must reach onError.
        asr.audioRecognizeResultlistener!!.onFailure(null, ClientException(-1, "network unreachable"), null, null)

        assertEquals(1, errors.size)
    }
}

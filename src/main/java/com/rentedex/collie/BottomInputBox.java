/*
 * A chat input bar that lets the user type, speak, attach one file or pick an assistant, and
 * passes each action to a web page through a JS bridge callback. init inflates the layout and
 * wires every click handler. The handlers share state such as isExpanded, inputDisable,
 * fileData/fileUri, assistBean and inputState. Each layout change ends in setWebMargin, which
 * tells the hosting web page how much space to leave at the bottom. Hosts must call
 * setActivityCallBack before the user interacts, and setInputCallback to get the "send", "stop",
 * "touch" and "setAssist" messages. A repeating once-per-second task counts down countDownTime and
 * closes voice listening when it runs out.
 */
package com.rentedex.collie;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentedex.collie.bean.NavButton;
import com.rentedex.collie.dialog.StartMeetingDialog;
import com.rentedex.collie.enums.PermissionTypeEnum;
import com.rentedex.collie.model.AIModel;
import com.rentedex.collie.plugins.SpeechPlugin;
import com.rentedex.collie.ui.AudioASRBusiness;
import com.rentedex.collie.ui.OnAudioListener;
import com.rentedex.collie.ui.floating.FloatingActivity;
import com.rentedex.collie.ui.main.AISearchActivity;
import com.rentedex.collie.ui.main.InputWebActivity;
import com.rentedex.collie.ui.main.MultiWebActivity;
import com.rentedex.collie.util.DPUtil;
import com.rentedex.collie.util.FileUploadUtil;
import com.rentedex.collie.util.PermissionUtil;
import com.rentedex.collie.util.SpeechRecordUtils;
import com.rentedex.collie.util.SystemUtil;
import com.rentedex.collie.view.view.AIListView;
import com.rentedex.collie.view.view.FileUploadView;
import com.rentedex.collie.view.view.GradientStrokeDrawable;
import com.rentedex.collie.view.view.ShadowGradientDrawable;
import com.rentedex.collie.view.view.WaveView;
import com.rentedex.comi.common.BaseActivity;
import com.rentedex.comi.common.utils.FilePickerUtil;
import com.rentedex.comi.common.view.RoundedImageView;
import com.rentedex.comi.common.view.ToastUtil;
import com.rentedex.comi.http.url.UrlConfigManager;
import com.rentedex.comi.http.util.OkHttpUtil;
import com.rentedex.comi.jsbridge.plugin.core.JSBridge;
import com.rentedex.model.network.AIBean;
import com.rentedex.model.network.MarginBean;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class BottomInputBox extends FrameLayout {

    private View wholeInput;
    public EditText editText;
    private ImageView ivSend;
    private ImageView ivQuick;
    private TextView ivVoice;
    private TextView ivExpand;
    private LinearLayout ll_input;//输入框整体布局
    private boolean isExpanded = false;
    private TextView ivCollapse;
    private TextView ivKeyboard;
    private TextView tvVoice;
    private ImageView head;
    private TextView name;
    private TextView closeTv;
    private LinearLayout cl_more;
    private LinearLayout llFolder;
    private LinearLayout llCall;
    private LinearLayout input_area;
    private FileUploadView uploadView;
    /**
     * Created on the constructing thread's looper. It carries the call-timeout toast and the
     * once-per-second repeatingTask.
     */
    private Handler handler = new Handler();
    private SendMessageCallback sendMessageCallback;
    private String fileData;
    /**
     * Static, so every BottomInputBox in the process shares it. It is true while a file upload is
     * in flight, and the send button refuses to send until an upload callback or the delete
     * callback clears it.
     */
    private static boolean isUploading;
    private Runnable timeoutRunnable;

    private AIBean assistBean;
    private boolean inputDisable = false;
    Handler uiHandler = new Handler(Looper.getMainLooper());
    private JSBridge.CallbackContext inputCallback;
    private static final String TAG = "BottomInputBox";
    private boolean showAssistButton = true;//是否开启显示@助手按钮
    private ViewGroup top_assist;
    private TextView atFunction;//@按钮
    private ImageView innerStop;//关闭回答
    private ManualActionListener manualActionListener;
    private View speakStop;//停止按钮
    private RotateAnimation rotateAnimation1;
    private RotateAnimation rotateAnimation2;
    private View ivMore;//更多功能按钮
    private LinearLayout llAtt;//附件文字上方布局
    private TextView bottomInputListeningTv;//底部输入框监听远程音频布局文字
    /**
     * Pixel values converted from dp once, at construction, and reused for margins, heights and
     * corner radii. The argument passed to dip2px is the real size, whatever the field name says.
     */
    private final int dp4 = DPUtil.dip2px(4);
    private final int dp6 = DPUtil.dip2px(6);
    private final int dp8 = DPUtil.dip2px(8);
    private final int dp12 = DPUtil.dip2px(12);
    private final int dp20 = DPUtil.dip2px(20);
    private final int dp30 = DPUtil.dip2px(30);
    private final int dp40 = DPUtil.dip2px(44);
    private final int dp60 = DPUtil.dip2px(58);
    private final int dp100 = DPUtil.dip2px(86);
    private LinearLayout function_list;
    private Gson gson = new Gson();
    /**
     * Filled by the post at the end of init, once the first layout pass has given ll_input a real
     * height.
     */
    private int llInputHeight = 0;//原本布局初始高度记录
    private boolean isGuestMode;//是否是访客模式
    /**
     * Last measured difference between the root view height and the visible window frame. The
     * global layout listener compares each new value with it to tell when the soft keyboard
     * appears or goes away.
     */
    private int initDiff = 0;//软键盘初始高度
    private boolean needShowVoiceAnimation = true;//是否需要显示语音输入提示动画
    private int extraWebMargin = 0;//额外的margin，需要使用者自行设置
    private Handler delayHandler = new Handler();//延迟发送
    /**
     * Voice recognition callbacks drop partial and final results unless this is 0.
     * updateInputState sets 1 for thinking and 2 for responding.
     */
    private int inputState = 0;//底部输入框状态监听 0 normal 1 thinking 2 responding
    /**
     * Seconds of silence allowed before voice listening closes itself. Each time countDownTime is
     * reset it goes back to this value.
     */
    private int speak_time_out = 5;//语音输入超时时间
    /**
     * Decremented by repeatingTask once per second. It is set to Integer.MAX_VALUE while the page
     * is thinking or answering, or after a final voice result, so the silence timeout cannot fire
     * during those phases.
     */
    private volatile int countDownTime = 5;//开启超时计时
    /**
     * The shadow drawable styles the container while voice listening is shown, and the stroke
     * drawable styles it while typing. setListenBackground and setInputBackground swap between
     * them.
     */
    ShadowGradientDrawable shadowGradientDrawable = new ShadowGradientDrawable();
    GradientStrokeDrawable strokeDrawable = new GradientStrokeDrawable();
    //功能按钮、文件上传、语音输入UI容器
    private LinearLayout input_container, optionLayout;
    private ConstraintLayout clRoot;
    /**
     * Set false only by hideFunctionList. No method here sets it back, so after that call closing
     * the assistant bar no longer brings back the function list.
     */
    private boolean isShowFunctionList = true;
    /**
     * Time of the last "normal" state update. updateInputState uses it to avoid restarting voice
     * recognition twice within 500 ms.
     */
    private long lastResumeTime = 0;
    private View closeVoiceTv;//结束语音按钮
    private View cover;//遮布

    public BottomInputBox(Context context) {
        this(context, null);
    }

    public BottomInputBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * recordUtils is created before init because the recording callbacks built in init call it.
     * The instance initializer that builds repeatingTask has already run, so init can safely start
     * the task.
     */
    public BottomInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recordUtils = new SpeechRecordUtils(context);
        init(context);
    }

    public AIBean getAssistBean() {
        return assistBean;
    }

    public void setManualActionListener(ManualActionListener manualActionListener) {
        this.manualActionListener = manualActionListener;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    /**
     * Finds every child view, styles the two container drawables, and attaches all listeners. Its
     * last steps switch the bar into voice mode with ivVoice.performClick, build the two rotate
     * animations, record ll_input's height after layout, and start the countdown task.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_button_input, this, true);
        gos = view.findViewById(R.id.gos);
        cover = view.findViewById(R.id.cover);
        editText = view.findViewById(R.id.edit_text);
        ivQuick = view.findViewById(R.id.iv_quick);
        ivVoice = view.findViewById(R.id.iv_voice);
        ivSend = view.findViewById(R.id.iv_send);
        ivExpand = view.findViewById(R.id.iv_expand_input);
        ll_input = view.findViewById(R.id.ll_input);
        // The shadow drawable gets an 8dp shadow and 30dp corners. The stroke drawable gets a
        // 6-pixel stroke (raw pixels, not dp) and a semi-transparent white fill. Expanding the
        // input switches that fill to opaque white and collapsing restores it.
        shadowGradientDrawable.setShadowRadius(dp8);
        shadowGradientDrawable.setCornerRadius(dp30);
        shadowGradientDrawable.setContainerColor(Color.WHITE);
        strokeDrawable.setStrokeWidth(6);
        strokeDrawable.setCornerRadius(dp30);
        strokeDrawable.setContainerColor(Color.parseColor("#CDFFFFFF"));
        ivKeyboard = view.findViewById(R.id.iv_keyboard);
        tvVoice = view.findViewById(R.id.tv_voice);
        ivCollapse = view.findViewById(R.id.iv_collapse_input);
        clRoot = view.findViewById(R.id.cl_root);
        innerStop = view.findViewById(R.id.inner_stop);
        optionLayout = view.findViewById(R.id.option_layout);
        WaveView mWaveLineView = findViewById(R.id.sa_view);
        LinearLayout waveLL = findViewById(R.id.sa_view_ll);
        top_assist = view.findViewById(R.id.top_assist);
        head = view.findViewById(R.id.head);
        name = view.findViewById(R.id.name);
        input_area = view.findViewById(R.id.input_area);
        closeTv = view.findViewById(R.id.close);
        cl_more = view.findViewById(R.id.cl_more);
        llFolder = view.findViewById(R.id.ll_folder);
        llCall = view.findViewById(R.id.ll_call);
        uploadView = findViewById(R.id.uploadView);
        llAtt = view.findViewById(R.id.ll_att);
        ivMore = view.findViewById(R.id.comi_more_function);
        assistLayout = view.findViewById(R.id.assist_layout);
        iv_circle = view.findViewById(R.id.iv_circle);
        preview_mode = view.findViewById(R.id.preview_mode);
        voiceAnimation = view.findViewById(R.id.iv_voice_gif);
        ai_generator = view.findViewById(R.id.ai_generator);
        voice_listening_state = view.findViewById(R.id.voice_listening_state);
        bottomInputListeningTv = view.findViewById(R.id.bottom_input_listening);
        speakStop = view.findViewById(R.id.speak_stop);
        closeVoiceTv = view.findViewById(R.id.close_voice_tv);
        input_container = view.findViewById(R.id.input_container);
        wholeInput = view.findViewById(R.id.whole_input);
        input_container.setBackgroundDrawable(strokeDrawable);
        //点击输入框才恢复输入状态
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // With a host InputAction, this field does not accept typing. Gaining focus
                // reports input type 1 with the current file JSON and the file Uri string, or ""
                // when there is no file. The keyboard is then hidden and focus dropped, so the
                // host handles text entry elsewhere.
                if (b && inputAction != null) {
                    //聚焦输入框
                    inputAction.input(1, fileData, fileUri == null ? "" : fileUri.toString());
                    hideSoftInput();
                    editText.clearFocus();
                }
            }
        });

        // The animated voice resource is loaded into voiceAnimation once, here.
        Glide.with(context).asGif().load(R.raw.voice).into(voiceAnimation);
        // Removing the attachment hides the file row and clears both isUploading and fileData. A
        // later upload callback then sees the row gone and discards its result.
        uploadView.registLitener(new FileUploadView.UploadFileClickListener() {
            @Override
            public void delCallback() {
                showHideFileLayout(false, null);
                isUploading = false;
                fileData = null;
            }
        });
        //发起通话
        llCall.setOnClickListener(v -> {
            // If the web page has not answered within one second, a timeout toast appears. The
            // bridge result below cancels it. For a host activity that matches none of the
            // branches further down, no request is sent and the toast always fires.
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(activity.getString(R.string.call_timeout_tips));
                }
            };
            handler.postDelayed(timeoutRunnable, 1000);
            Function1<Object, Unit> result = new Function1<Object, Unit>() {
                @Override
                public Unit invoke(Object o) {
                    handler.removeCallbacks(timeoutRunnable);
                    // The reply is turned into a Map with Gson. An empty map starts nothing.
                    // Otherwise its four string fields go to VoiceCallActivity, started with
                    // request code 10002. An AISearchActivity host is then finished so its pop-up
                    // closes.
                    Map map = gson.fromJson(((JSONObject) o).toString(), Map.class);
                    if (!map.isEmpty()) {
                        Intent intent = new Intent(activity, VoiceCallActivity.class);
                        intent.putExtra("assistantId", (String) map.get("assistantId"));
                        intent.putExtra("chatSessionId", (String) map.get("chatSessionId"));
                        intent.putExtra("assistantCode", (String) map.get("assistantCode"));
                        intent.putExtra("sessionId", (String) map.get("sessionId"));
                        activity.startActivityForResult(intent, 10002);
                        //@功能搜索功能弹出该框，点击后需要收起
                        if (activity instanceof AISearchActivity) {
                            activity.finish();
                        }
                    }
                    Log.i(TAG, "回调消息：" + o);
                    return Unit.INSTANCE;
                }
            };
            // The kind of host decides which web view receives fetchParamsFromWeb. MainActivity
            // uses the application's preloaded web view instead of its own bridge.
            if (activity instanceof InputWebActivity) {
                ((InputWebActivity) activity).jsEvent("fetchParamsFromWeb", "{\"scene\":\"call\"}", result);
            } else if (activity instanceof MultiWebActivity) {
                ((MultiWebActivity) activity).jsEvent("fetchParamsFromWeb", "{\"scene\":\"call\"}", result);
            } else if (activity instanceof MainActivity) {
                BaseApplication.me.getPreloadedWebView().jsEvent("fetchParamsFromWeb", "{\"scene\":\"call\"}", result);
            } else if (activity instanceof AISearchActivity) {
                ((AISearchActivity) activity).jsEvent("fetchParamsFromWeb", "{\"scene\":\"call\"}", result);
                Log.e(TAG, "点击打电话功能  activity需要适配jsEvent方法");
            }
        });
        //会议记录
        View meetingButton = view.findViewById(R.id.meeting_button);
        // Voice listening is stopped before the meeting dialog appears, so the microphone is free
        // for recording. When recording starts, MainActivity's speech output is stopped and a
        // "touch" message is sent to the page through stopReading.
        meetingButton.setOnClickListener(v -> {
            //点击录音后，停止麦克风以及播放语音
            closeAudioInput();
            MobclickAgent.onEvent(activity, "meeting_record", "click");
            final StartMeetingDialog dialog = new StartMeetingDialog(activity);
            dialog.setStartRecordListener(new StartMeetingDialog.StartRecordListener() {
                @Override
                public void onStartRecord() {
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).stopSpeech();
                    }
                    stopReading();
                }
            });
            dialog.show();
        });
        //关闭语音输入
        closeVoiceTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setInputBackground(true);
                if (activity instanceof AudioASRBusiness) {
                    AudioASRBusiness audio = (AudioASRBusiness) activity;
                    audio.stopListening();
                }
            }
        });
        //任务
        View taskManage = view.findViewById(R.id.task_manage);
        taskManage.setOnClickListener(v -> {
            try {
                // Sends a notifyAgentAction event for the task action to the preloaded web view.
                // No reply callback is passed.
                BaseApplication.me.getPreloadedWebView().jsEvent("notifyAgentAction", new JSONObject("{\"action\":\"task\"}").toString(), null);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });
        //会议日程
        View meetingAppointment = view.findViewById(R.id.meeting_appointment);
        // Sends fixed text as an ordinary typed message. Like any send, it carries the selected
        // assistant and attachment and then clears the attachment.
        meetingAppointment.setOnClickListener(v -> sendMessageToH5("发起会议", false));
        //文件上传 文件过滤 大小 格式
        llFolder.setOnClickListener(v -> {
            // Only one attachment at a time: once an upload has stored fileData, picking another
            // file is refused with a toast.
            if (fileData != null) {
                ToastUtil.showToast(R.string.file_upload_single_toast);
                return;
            }
            // File picking only works when the host is a BaseActivity. Only the first picked Uri
            // is used.
            if (activity instanceof BaseActivity) {
                closeMoreFunc();
                ((BaseActivity) activity).pickFiles(new FilePickerUtil.FilePickerCallback() {
                    @Override
                    public void onFilesPicked(List<? extends Uri> uris) {
                        Uri selectedUri = uris.get(0);
                        Long fileSize = 0L;
                        File file = null;
                        try {
                            //如果文件名称超出200，则拦截并提示截事
                            String fileName = FilePickerUtil.Companion.queryBaseFileName(activity, selectedUri);
                            // A base name longer than 200 characters is refused before anything is
                            // copied. The file is then copied to the cache, and a getMbSize result
                            // above 10 is refused, so exactly 10 still passes.
                            if (fileName.length() > 200) {
                                ToastUtil.showToast(R.string.file_upload_name_too_long);
                                return;
                            }
                            //将指定uri文件转成file文件
                            file = FilePickerUtil.Companion.copyUriToCacheFile(activity, selectedUri);
                            FilePickerUtil.Companion.getFileExtension(file);
                            //只能传10m以内  file.length
                            fileSize = file.length();
                            double mbSize = FilePickerUtil.Companion.getMbSize(fileSize.toString());
                            if (mbSize > 10) {
                                ToastUtil.showToast(R.string.file_upload_long_toast);
                                return;
                            }
                        } catch (IOException e) {
                            // An IO error while copying shows the failure toast, and no upload
                            // starts.
                            Log.e(TAG, e.toString());
                            ToastUtil.showToast(activity.getString(R.string.file_upload_failed));
                            return;
                        }
                        //显示文件布局并上传
                        showHideFileLayout(true, selectedUri);
                        String url = UrlConfigManager.INSTANCE.getFullUrl("uploadFile", activity);
                        isUploading = true;
                        // When the cache has no chat session id, a fixed fallback id is sent. A
                        // missing sessionId is sent as "".
                        String chatSessionId = ((BaseActivity) activity).getCache("chatSessionId") == null ? "edaf36638d254ae2b940348e4330c182" : ((BaseActivity) activity).getCache("chatSessionId");
                        String sessionId = ((BaseActivity) activity).getCache("sessionId") == null ? "" : ((BaseActivity) activity).getCache("sessionId");
                        File finalFile = file;
                        FileUploadUtil.INSTANCE.fileUpload(url, finalFile, chatSessionId, sessionId, String.class, new OkHttpUtil.OkHttpCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    isUploading = false;
                                    //   上传文件拿到 fileSize fileType
                                    JSONObject jsonObject = new JSONObject(response);
                                    String stringRes = jsonObject.getString("data");
                                    JsonArray jsonArray = new Gson().fromJson(stringRes, JsonArray.class);
                                    JsonObject object = new Gson().fromJson(jsonArray.get(0), JsonObject.class);
                                    String fileSize = object.get("fileSize").getAsString();
                                    String fileType = object.get("fileType").getAsString();
                                    activity.runOnUiThread(() -> {
                                        // The cover is shown again while expanded, because the
                                        // full-screen input must stay above the dimmed page. All
                                        // three upload callbacks do this.
                                        if (isExpanded) {
                                            displayCover(true);
                                        }
                                        //如果上传充件，后台返回时前端已销毁，则不做数据存储
                                        if (uploadView.getVisibility() == View.GONE) {
                                            Log.d("###", "上传附件，后台返回前端已销毁，不做数据存储");
                                            return;
                                        }
                                        uploadView.setStatus("", false);
                                        fileData = new Gson().toJson(jsonArray.get(0));
                                        String fileSizeWithUnit = FilePickerUtil.Companion.calculateSize(Long.valueOf(fileSize));
                                        uploadView.setSizeAndType(fileType, fileSizeWithUnit);
                                        // The keyboard is raised only in typing mode. In voice
                                        // mode tvVoice is visible and the field is not focused.
                                        if (tvVoice.getVisibility() == View.GONE) {
                                            editText.requestFocus();
                                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                                        }
                                    });
                                } catch (JSONException e) {
                                    // A malformed response is rethrown as a RuntimeException on
                                    // the callback's thread.
                                    throw new RuntimeException(e);
                                }
                            }

                            @Override
                            public void onFailure(String response) {
                                isUploading = false;
                                activity.runOnUiThread(() -> {
                                    if (isExpanded) {
                                        displayCover(true);
                                    }
                                    //如果上传充件，后台返回时前端已销毁，则不做数据存储
                                    if (uploadView.getVisibility() == View.GONE) {
                                        Log.d("###", "上传附件，后台返回失败前端已销毁，不做数据存储");
                                        return;
                                    }
                                    //回传失败，接口失败，隐藏文件，toast提示上传失败
                                    showHideFileLayout(false, null);
                                    ToastUtil.showToast(activity.getString(R.string.file_upload_failed));
                                    if (isExpanded) {
                                        LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) input_container.getLayoutParams();
                                        llParam.topMargin = getStatusBarHeight();
                                    }
                                });
                            }

                            @Override
                            public void onException() {
                                // Handled the same way as onFailure: upload flag cleared, row
                                // removed, toast shown.
                                isUploading = false;
                                activity.runOnUiThread(() -> {
                                    if (isExpanded) {
                                        displayCover(true);
                                    }
                                    //如果上传充件，后台返回时前端已销毁，则不做数据存储
                                    if (uploadView.getVisibility() == View.GONE) {
                                        Log.d("###", "上传附件，后台返回异常前端已销毁，不做数据存储");
                                        return;
                                    }
                                    showHideFileLayout(false, null);
                                    ToastUtil.showToast(activity.getString(R.string.file_upload_failed));
                                    if (isExpanded) {
                                        LinearLayout.LayoutParams llParam = (LinearLayout.LayoutParams) input_container.getLayoutParams();
                                        llParam.topMargin = getStatusBarHeight();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
        //关闭助手
        closeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showHideAssistLayout(false);
                if (isShowFunctionList) {
                    function_list.setVisibility(View.VISIBLE);
                }
                editText.setHint("给CoMi发送消息");
                assistBean = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "setAssist");
                    jsonObject.put("value", "");
                    inputCallback.success(jsonObject.toString(), true);
                } catch (Exception e) {
                    Log.e("#####", e.toString());
                }
                //设置margin
                setWebMargin();
            }
        });
        //更多
        ivMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the more-functions panel and rotates the button 0 to 45 degrees when
                // opening and 45 to 0 when closing. While expanded, opening shows the cover
                // instead of updating the page margin, because the full-screen input already hides
                // the page.
                if (cl_more.getVisibility() == View.GONE) {
                    ivMore.startAnimation(rotateAnimation1);
                    cl_more.setVisibility(VISIBLE);
                    if (isExpanded) {
                        cover.setVisibility(VISIBLE);
                    } else {
                        setWebMargin();
                    }
                } else {
                    ivMore.startAnimation(rotateAnimation2);
                    cl_more.setVisibility(GONE);
                    if (!isExpanded) {
                        setWebMargin();
                    }
                }
            }
        });
        function_list = view.findViewById(R.id.function_list);
        //@按钮
        atFunction = view.findViewById(R.id.at_button);
        // The @ button and the assistant name both open the assistant list. Choosing an entry goes
        // through displayAssistInfo.
        atFunction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(activity, "at_assist", "click");
                getAIList();
            }
        });
        name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getAIList();
            }
        });

        // Stops the current answer. Input is re-enabled and a "stop" message is sent to the page.
        // The buttons are refreshed from the current text, and the manual listener is told
        // "stopAnswer".
        innerStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击后自动解禁
                setInputBackground(false);
                resumeInput(true);
                updateView(editText.getText().toString());
                if (manualActionListener != null) {
                    manualActionListener.onAction("stopAnswer");
                }
            }
        });


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // When collapsed, the full updateView layout switch runs. When expanded, only the
                // stop and send buttons swap. For example, with an expanded empty field and
                // inputDisable true, stop shows and send hides; any text shows send.
                if (!isExpanded) {
                    updateView(charSequence.toString());
                } else {
                    if (charSequence.toString().length() == 0) {
                        innerStop.setVisibility(inputDisable ? VISIBLE : GONE);
                        ivSend.setVisibility(inputDisable ? GONE : VISIBLE);
                    } else {
                        innerStop.setVisibility(GONE);
                        ivSend.setVisibility(VISIBLE);
                    }
                }
                //设置margin
                if (editText.getLayout() != null) {
                    setWebMargin();
                }
                //如果输入以@字符结尾，则打开助手列表
                if (charSequence.toString().endsWith("@")) {
                    if (assistBean == null && !isExpanded && showAssistButton) {
                        getAIList();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //展开输入框
        ivExpand.setOnClickListener(view1 -> {
            // Expanding makes the bar fill the screen. The container takes the remaining weight
            // with zero height, and its top margin is the status bar height so text starts below
            // it. The field fills the area with text aligned to the top. The white rounded
            // background is used only when the assistant or file bar is not showing.
            function_list.setVisibility(GONE);
            wholeInput.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            ll_input.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            //展开时，背景仅在无输入助手时时显示
            if (top_assist.getVisibility() == GONE) {
                ll_input.setBackgroundResource(R.drawable.round_bg_white_expand);
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) input_container.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.weight = 1;
            closeMoreFunc();
            strokeDrawable.setContainerColor(Color.WHITE);
            layoutParams.topMargin = getStatusBarHeight();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            if (cl_more.getVisibility() == VISIBLE) {
                layoutParams.bottomMargin = dp100;
            }
            input_container.setLayoutParams(layoutParams);
            closeTv.setVisibility(GONE);
            ll_input.setOrientation(LinearLayout.VERTICAL);
            //收起按钮
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) optionLayout.getLayoutParams();
            layoutParams1.height = LayoutParams.WRAP_CONTENT;
            layoutParams1.rightMargin = DPUtil.dip2px(10);
            layoutParams1.bottomMargin = DPUtil.dip2px(8);
            optionLayout.setLayoutParams(layoutParams1);
            cover.setVisibility(VISIBLE);
            input_area.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            params.topMargin = dp12;
            params.bottomMargin = dp12;
            editText.setGravity(Gravity.TOP);
            editText.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            editText.requestFocus();

            ivExpand.setVisibility(GONE);
            ivCollapse.setVisibility(VISIBLE);
            isExpanded = true;
            preview_mode.setVisibility(GONE);
        });


        //收起输入框
        ivCollapse.setOnClickListener(view1 -> {
            // The function list comes back only when no assistant is shown, the @ button is
            // allowed and hideFunctionList has not been called.
            if (assistLayout.getVisibility() == GONE && showAssistButton && isShowFunctionList) {
                function_list.setVisibility(VISIBLE);
            }
            wholeInput.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            strokeDrawable.setContainerColor(Color.parseColor("#CDFFFFFF"));
            ll_input.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            ll_input.setBackgroundResource(R.color.transparent);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) input_container.getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = 0;
            closeTv.setVisibility(VISIBLE);
            layoutParams.leftMargin = dp12;
            layoutParams.rightMargin = dp12;
            layoutParams.bottomMargin = dp8;
            input_container.setLayoutParams(layoutParams);
            // The row goes back to horizontal only for single-line text. Two or more lines keep a
            // vertical layout with input_area at full width, and three or more lines bring back
            // the expand button.
            if (editText.getLineCount() <= 1) {
                ll_input.setOrientation(LinearLayout.HORIZONTAL);
            }
            //收起按钮
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) optionLayout.getLayoutParams();
            layoutParams1.height = LayoutParams.MATCH_PARENT;
            layoutParams1.rightMargin = 0;
            layoutParams1.bottomMargin = 0;
            optionLayout.setLayoutParams(layoutParams1);
            clRoot.setPadding(0, 0, 0, 0);
            clRoot.setBackgroundResource(R.color.transparent);
            cover.setVisibility(GONE);
            if (editText.getLineCount() >= 3 && editText.getVisibility() == VISIBLE) {
                ivExpand.setVisibility(VISIBLE);
            } else {
                ivExpand.setVisibility(GONE);
            }
            if (editText.getLineCount() >= 2) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) input_area.getLayoutParams();
                params.height = LayoutParams.WRAP_CONTENT;
                params.width = LayoutParams.MATCH_PARENT;
                params.bottomMargin = DPUtil.dip2px(8);
                input_area.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) input_area.getLayoutParams();
                params.height = LayoutParams.WRAP_CONTENT;
                params.width = 0;
                params.weight = 1;
                params.bottomMargin = 0;
                input_area.setLayoutParams(params);
            }
            // Button state after collapsing. Disabled with an empty field shows stop. Otherwise an
            // empty field shows voice and quick, and text shows send.
            if (inputDisable && editText.getText().toString().isEmpty()) {
                innerStop.setVisibility(VISIBLE);
                ivSend.setVisibility(GONE);
            } else {
                innerStop.setVisibility(GONE);
                if (editText.getText().toString().isEmpty()) {
                    ivSend.setVisibility(GONE);
                    ivVoice.setVisibility(VISIBLE);
                    ivQuick.setVisibility(VISIBLE);
                } else {
                    ivSend.setVisibility(VISIBLE);
                    ivVoice.setVisibility(GONE);
                    ivQuick.setVisibility(GONE);
                }
            }

            ivCollapse.setVisibility(GONE);
            isExpanded = false;
            input_area.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editText.getLayoutParams();
            params.width = 0;
            params.height = LayoutParams.WRAP_CONTENT;
            params.topMargin = 0;
            params.bottomMargin = 0;
            editText.setLayoutParams(params);
            editText.setGravity(Gravity.CENTER_VERTICAL);
            editText.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            // The collapsed field grows up to 132dp and then scrolls.
            editText.setMaxHeight(DPUtil.dip2px(132));
            editText.invalidate();
            preview_mode.setVisibility(isGuestMode ? VISIBLE : GONE);
            // The margin update is posted so it measures the collapsed height after this layout
            // change takes effect.
            ivCollapse.post(new Runnable() {
                @Override
                public void run() {
                    setWebMargin();
                }
            });
        });
        //切换为语音输入
        ivVoice.setOnClickListener(view1 -> {
            // Switches to hold-to-talk mode. The text area and expand button are hidden, the
            // keyboard is closed and focus is dropped.
            closeMoreFunc();
            ivKeyboard.setVisibility(View.VISIBLE);
            ivVoice.setVisibility(View.GONE);
            input_area.setVisibility(View.GONE);
            tvVoice.setVisibility(View.VISIBLE);
            ivExpand.setVisibility(GONE);
            editText.clearFocus();
            hideSoftInput();
        });
        // Back to typing. The expand button reappears here only at four or more lines, and the
        // keyboard is raised on the field.
        ivKeyboard.setOnClickListener(view1 -> {
            closeMoreFunc();
            ivKeyboard.setVisibility(View.GONE);
            ivVoice.setVisibility(View.VISIBLE);
            tvVoice.setVisibility(View.GONE);
            input_area.setVisibility(View.VISIBLE);
            if (editText.getLineCount() >= 4) {
                ivExpand.setVisibility(View.VISIBLE);
            }
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
        //发送
        ivSend.setOnClickListener(view1 -> {
            // Sending is refused with a toast while an upload is running.
            if (isUploading) {
                fileUploading();
                return;
            }
            // isExpanded is cleared before the collapse click runs. The collapse handler does not
            // check it, so the layout still goes back to compact.
            if (isExpanded) {
                isExpanded = false;
                ivCollapse.performClick();
            }
            // Whitespace-only text is not sent. The field is cleared and the idle voice and quick
            // buttons are shown again.
            if (editText.getText().toString().trim().isEmpty()) {
                editText.setText("");
                ivQuick.setVisibility(View.VISIBLE);
                input_area.setVisibility(View.VISIBLE);
                ivQuick.setVisibility(View.VISIBLE);
                tvVoice.setVisibility(View.GONE);
                ivKeyboard.setVisibility(View.GONE);
                ivSend.setVisibility(View.GONE);
                ivExpand.setVisibility(GONE);
                ivCollapse.setVisibility(GONE);
                ivVoice.setVisibility(View.VISIBLE);
                isExpanded = false;
            } else if (inputCallback == null && !(activity instanceof MultiWebActivity)) {
                //回调不存在，提示页面还未初始化
                showCommonToast("页面还未初始化完成，请稍后再试");

            } else {
                // After sending, the field and its extra margins are cleared and the keyboard
                // closes. When a bridge exists, input is disabled until the page reports "normal"
                // or the user presses stop.
                sendMessageToH5(editText.getText().toString(), false);
                editText.setText("");
                //展开输入文字变少，取消间距
                ((LinearLayout.LayoutParams) editText.getLayoutParams()).bottomMargin = 0;
                ((LinearLayout.LayoutParams) editText.getLayoutParams()).topMargin = 0;
                ((LinearLayout.LayoutParams) input_area.getLayoutParams()).bottomMargin = 0;

                if (editText != null) {
                    hideSoftInput();
                }
                editText.clearFocus();
                if (inputCallback != null) {
                    disableInput();
                }
            }
        });
        //语音输入逻辑
        clVoice = findViewById(R.id.cl_voice);
        TextView tvHint = findViewById(R.id.tv_send_hint);
        // If the recording panel is visible when this runs, it vibrates and starts a 10-second
        // countdown that shows the seconds left. For example, onTick(9400) gives second 9 and
        // shows 10. At the end the recorder stops, and the result is fetched on a worker thread
        // while the panel resets to its default hint and colours.
        Runnable autoStopRunnable = () -> {
            //只有在当前布局为录音状态下启动自动停止程序
            if (clVoice.getVisibility() == View.VISIBLE) {
                vibrate();
                tvHint.setText("10秒后结束录制");
                tvHint.setTextColor(getResources().getColor(R.color.voice_input_red));
                CountDownTimer timer = new CountDownTimer(10 * 1000, 1000) {
                    @Override
                    public void onTick(long time) {
                        //录音状态下更新结束时间
                        int second = (int) (time / 1000);
                        tvHint.setText((second + 1) + "秒后结束录制");
                    }

                    @Override
                    public void onFinish() {
                        //录制结束
                        recordUtils.stop();
                        new Thread(() -> {
                            try {
                                // Input is disabled on the UI thread while the blocking getResult
                                // call runs off it. An empty result shows a toast and
                                // resumeInput(true), which also sends "stop". A non-empty result
                                // is sent as an audio-recognised message.
                                uiHandler.post(() -> disableInput());
                                String result = recordUtils.getResult(activity);
                                //结果为空时恢复输入
                                boolean stateKeep = pcmResult(result, context);
                                if (stateKeep) {
                                    uiHandler.post(() -> {
                                        resumeInput(true);
                                    });
                                    return;
                                }
                                //将结果发送给H5
                                uiHandler.post(() -> sendMessageToH5(result, true));
                            } catch (IOException e) {
                                Log.e("###", e.toString());
                            } catch (JSONException e) {
                                Log.e("###", e.toString());
                            }
                        }).start();
                        //隐藏界面 重置默认文案
                        showHideVoiceInput(false);
                        tvHint.setText("松手发送，上滑取消");
                        tvHint.setTextColor(getResources().getColor(R.color.black));
                        waveLL.setBackgroundResource(R.drawable.round_bg_blue);
                    }
                };
                timer.start();
            }
        };
        SpeechRecordUtils.VolumeCallback callback = new SpeechRecordUtils.VolumeCallback() {
            @Override
            public void onVolumeReached(final double[] volume) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Recorder volume is shifted by 100 before it reaches the wave view, on
                        // the UI thread. For example, -40 becomes 60.
                        mWaveLineView.setNewVolume((int) (volume[0] + 100));
                    }
                });
            }
        };

        clRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                clRoot.getWindowVisibleDisplayFrame(r);
                // The name is misleading: this is the part of the root view hidden below the
                // visible frame. For example, a 2400-pixel root with a 1500-pixel-tall visible
                // frame gives 900. That is above 320, so the keyboard counts as shown and the
                // generator tag is hidden.
                int screenHeight = clRoot.getRootView().getHeight() - (r.bottom - r.top);
                if (screenHeight > initDiff && !(activity instanceof MainActivity) && !(activity instanceof InputWebActivity)) {
                    if (activity instanceof AISearchActivity) {
                    }
                }
                // Nothing happens unless the hidden height changed since the last layout pass, so
                // ordinary relayouts do not flood the page with margin updates.
                if (screenHeight != initDiff) {
                    if (screenHeight > 320) {
                        //软键盘弹出，影藏GeneratorTag
                        hideGeneratorTag(true);
                        //软键盘弹出，更新边距
                        setWebMargin();
                    } else {
                        //软键盘隐藏，打开GeneratorTag
                        hideGeneratorTag(false);
                        //软键盘隐藏，更新边距
                        setWebMargin();
                    }
                }
                initDiff = screenHeight;
            }
        });
        // Before listening starts, local speech playback stops. If there is a kept-alive speech
        // callback, it is told utterance "1" finished, so the page's read-aloud stops as well.
        tvVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //停止当前地播放语音
                SpeechPlugin.Companion.getSpeech().stopSpeaking();
                //停止当前长链接播放语音
                if (SpeechPlugin.Companion.getKeepCallBack() != null) {
                    SpeechPlugin.Companion.getKeepCallBack().success("{\"utteranceId\":\"1\"}", true);
                }
                startVoiceASR();
            }
        });

        // Opens FloatingActivity with request code 10001. The assistant id comes from the selected
        // assistant, or from the host's cache when none is selected, so the host must be a
        // BaseActivity.
        ivQuick.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, FloatingActivity.class);
            if (activity != null) {
                intent.putExtra("assistantId", assistBean == null ? ((BaseActivity) activity).getCache("assistantId") : assistBean.getId());
                activity.startActivityForResult(intent, 10001);
            }
        });

        // The bar starts in voice mode.
        ivVoice.performClick();
        // Both rotations turn around the button's centre over 300 ms. fillAfter keeps the final
        // angle, so the button stays at 45 degrees while the panel is open.
        rotateAnimation1 = new RotateAnimation(0f, 45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setDuration(300);
        rotateAnimation1.setFillAfter(true);
        rotateAnimation1.setInterpolator(new LinearInterpolator());
        rotateAnimation2 = new RotateAnimation(45f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation2.setDuration(300);
        rotateAnimation2.setFillAfter(true);
        rotateAnimation2.setInterpolator(new LinearInterpolator());

        //记录输入框初始高度
        ll_input.post(new Runnable() {
            @Override
            public void run() {
                llInputHeight = ll_input.getHeight();
                Log.e("#####", "llinput初始高度:" + llInputHeight);
            }
        });
        // Stops the answer the same way innerStop does, but leaves the container background as it
        // is, which keeps the listening style.
        speakStop.setOnClickListener(view1 -> {
            resumeInput(true);
            updateView(editText.getText().toString());
            if (manualActionListener != null) {
                manualActionListener.onAction("stopAnswer");
            }
        });
        // The countdown runs from construction until stopRepeatingTask is called.
        startRepeatingTask();
    }

    /**
     * With a host InputAction, voice input is only reported as type 0. Without the microphone
     * permission, a request is made and nothing starts, so the user has to tap again. Otherwise
     * the more panel is closed, the silence timeout is reset, the listening layout is shown, and
     * an AudioASRBusiness host starts recognition.
     */
    public void startVoiceASR() {
        if (inputAction != null) {
            inputAction.input(0, fileData, fileUri == null ? "" : fileUri.toString());
            return;
        }
        if (!PermissionUtil.INSTANCE.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            PermissionUtil.requestPermission((BaseActivity) activity, PermissionTypeEnum.MICROPHONE);
            return;
        }
        if (cl_more.getVisibility() == VISIBLE) {
            ivMore.performClick();
        }
        countDownTime = speak_time_out;
        bottomInputListeningTv.setText("我正在听...");
        setListenBackground(true);
        if (activity instanceof AudioASRBusiness) {
            AudioASRBusiness audio = (AudioASRBusiness) activity;
            audio.startListening(new OnAudioListener() {
                @Override
                public void onAudioStart() {
                    inputState = 0;
                    //开启录音，清空数据
                    bottomInputListeningTv.setTextColor(Color.GRAY);
                    bottomInputListeningTv.setText("我正在听...");
                }

                // Each partial result resets the silence countdown, so continued speech keeps the
                // session open.
                @Override
                public void onAudioListening(String msg) {
                    if (inputState != 0) {
                        return;
                    }
                    countDownTime = speak_time_out;
                    bottomInputListeningTv.setTextColor(Color.BLACK);
                    bottomInputListeningTv.setText(msg);
                }

                @Override
                public void onAudioListened(String msg) {
                    if (inputState != 0) {
                        return;
                    }
                    // A final non-empty result counts only while the listening panel is visible.
                    // The countdown is frozen and the message is sent 300 ms later, and inputState
                    // goes back to 0 after the send.
                    if (msg != null && !msg.isEmpty() && voice_listening_state.getVisibility() == View.VISIBLE) {
                        countDownTime = Integer.MAX_VALUE;
                        bottomInputListeningTv.setTextColor(Color.BLACK);
                        bottomInputListeningTv.setText(msg);
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendMessageToH5(msg, true);
                                inputState = 0;
                            }
                        }, 300);
                    }
                }
            });
        }
    }

    /**
     * Returns true when recording produced no text, after posting a "nothing recognised" toast.
     * The caller then restores input instead of sending.
     */
    private boolean pcmResult(String result, Context context) {
        if (result.isEmpty()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showCommonToast("未识别到内容，请重试");
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the compact-mode buttons from the text. Text shows send, gives input_area full
     * width, uses 12dp corners and stacks vertically, with the expand button at three or more
     * lines. Empty text shows quick and the voice or keyboard toggle, and uses 30dp corners unless
     * the assistant or file bar is showing. A disabled input then swaps those toggles for the stop
     * button.
     */
    private void updateView(String eventString) {
        if (!eventString.isEmpty()) {
            ivQuick.setVisibility(View.GONE);
            ivVoice.setVisibility(View.GONE);
            ivSend.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) input_area.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.bottomMargin = dp8;
            int lineCount = editText.getLineCount();
            if (lineCount >= 3 && ivExpand.getVisibility() == View.GONE) {
                ivExpand.setVisibility(View.VISIBLE);
            } else if (lineCount < 3 && ivExpand.getVisibility() == View.VISIBLE) {
                ivExpand.setVisibility(View.GONE);
            }
            strokeDrawable.setCornerRadius(dp12);
            ll_input.setOrientation(LinearLayout.VERTICAL);
            ll_input.setClickable(true);
            ll_input.setFocusable(true);
            if (editText.getVisibility() == View.VISIBLE) {
                innerStop.setVisibility(GONE);
            }
        } else {
            ivQuick.setVisibility(View.VISIBLE);
            ivSend.setVisibility(View.GONE);
            ivExpand.setVisibility(GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) input_area.getLayoutParams();
            params.width = 0;
            params.bottomMargin = 0;
            //输入助手是否显示，会影响圆角样式
            strokeDrawable.setCornerRadius(top_assist.getVisibility() == VISIBLE ? dp12 : dp30);
            if (isExpanded) {
                ivVoice.setVisibility(GONE);
                ivKeyboard.setVisibility(GONE);
            } else {
                if (tvVoice.getVisibility() == GONE) {
                    ivVoice.setVisibility(View.VISIBLE);
                    ivKeyboard.setVisibility(View.GONE);
                } else {
                    ivKeyboard.setVisibility(View.VISIBLE);
                    ivVoice.setVisibility(View.GONE);
                }
            }
            if (inputDisable) {
                innerStop.setVisibility(VISIBLE);
                ivKeyboard.setVisibility(View.GONE);
                ivVoice.setVisibility(View.GONE);
            }
            ll_input.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension. If the resource cannot be found, it
     * returns 0.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * When set, tapping the text field or starting voice input only reports to the host, with type
     * 1 or 0, instead of being handled here.
     */
    private InputAction inputAction;

    public void setInputListener(InputAction inputAction) {
        this.inputAction = inputAction;
    }

    public interface InputAction {
        void input(int inputType, String fileJson, String fileUri);

    }

    public void setInputCallback(JSBridge.CallbackContext callback) {
        inputCallback = callback;
    }

    /**
     * Stores whether the @ assistant entry points are allowed, which the "@" trigger and the
     * collapse handler check, and shows or hides the function list right away.
     */
    public void isShowAssistButton(boolean isShow) {
        showAssistButton = isShow;
        if (function_list != null) {
            function_list.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Click handlers and upload callbacks dereference this, so the host must set it before the
     * user can interact.
     */
    private Activity activity;

    public void setActivityCallBack(Activity _activity) {
        this.activity = _activity;
    }

    /**
     * Vibrates for 100 ms, only when the device reports a vibrator.
     */
    public void vibrate() {
        Vibrator vibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(100);
        }
    }

    private void showCommonToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public interface SendMessageCallback {
        public void send(String msg);
    }

    /**
     * Clears the bar for a new conversation. When hideAssist is true, the assistant is removed
     * through the close click, which also sends setAssist to the page. The attachment and more
     * panel are cleared, and emptying the text triggers the text watcher's layout update.
     */
    public void clearInputInfo(boolean hideAssist) {
        if (hideAssist) {
            closeTv.performClick();
        }
        if (fileData != null) {
            showHideFileLayout(false, null);
        }
        closeMoreFunc();
        editText.setText("");
        innerStop.setVisibility(GONE);
    }


    private View gos;

    /**
     * Fetches the assistant list asynchronously. getContext() must be an Activity because of the
     * cast. Choosing an entry shows it, removes one trailing "@" and moves the cursor to the end.
     * An empty list and a failed request each show their own toast.
     */
    private void getAIList() {
        AIModel aiModel = new AIModel((Activity) getContext());
        aiModel.getAIAssistanceList((list, success) -> {
            if (success) {
                if (list != null && !list.isEmpty()) {
                    AIListView aiListView = new AIListView(getContext(), list, new Function1<AIBean, Unit>() {
                        @Override
                        public Unit invoke(AIBean aiBean) {
                            displayAssistInfo(aiBean);
                            //去掉输入末尾的@，避免重复显示
                            String text = editText.getText().toString();
                            if (text.endsWith("@")) {
                                String newText = text.substring(0, text.length() - 1);
                                editText.setText(newText);
                                editText.setSelection(newText.length());
                            }
                            setWebMargin();
                            return null;
                        }
                    });
                    aiListView.show();
                } else {
                    ToastUtil.showToast("无智能体数据");
                }
            } else {
                ToastUtil.showToast("获取助手失败");
            }
            return null;
        });
    }

    /**
     * The icon URL is joined to the configured base URL with "/", cropped to a circle, and falls
     * back to the default avatar on error. An empty icon URL uses the default avatar directly.
     */
    public void displayAssistInfo(AIBean assistBean) {
        this.assistBean = assistBean;
        function_list.setVisibility(View.GONE);
        showHideAssistLayout(true);
        if (!assistBean.getIconUrl().isEmpty()) {
            Glide.with(getContext())
                    .load(UrlConfigManager.INSTANCE.getBaseUrl() + "/" + assistBean.getIconUrl())
                    .transform(new CircleCrop())
                    .error(R.drawable.asist_avator)
                    .into(head);
        } else {
            head.setImageDrawable(getContext().getDrawable(R.drawable.asist_avator));
        }
        name.setText(assistBean.getName());
        editText.setHint("这里输入问题");
    }

    private void fileUploading() {
        ToastUtil.showToast(R.string.file_uploading);
    }

    private View assistLayout;

    public void showGuestMode(boolean showGuest) {
        isGuestMode = showGuest;
        preview_mode.setVisibility(showGuest ? VISIBLE : GONE);
    }

    /**
     * top_assist holds both the assistant row and the attachment row, and its height depends on
     * which are showing. Both rows give dp100 with 6dp insets, the assistant alone gives dp40 with
     * 12dp insets, and the file alone gives dp60. The bar is hidden only when neither row is
     * visible, with 30dp corners for empty text and 12dp otherwise.
     */
    private void showHideAssistLayout(boolean isShow) {
        if (isShow) {
            if (top_assist.getVisibility() == GONE) {
                top_assist.setVisibility(VISIBLE);
                strokeDrawable.setCornerRadius(dp12);
            }
            //有附件时assist样式修改
            assistLayout.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) assistLayout.getLayoutParams();
            if (llAtt.getVisibility() == VISIBLE) {
                top_assist.getLayoutParams().height = dp100;
                layoutParams.bottomMargin = dp6;
                layoutParams.topMargin = dp6;
                layoutParams.leftMargin = dp6;
                layoutParams.rightMargin = dp6;
                assistLayout.setLayoutParams(layoutParams);
            } else {
                top_assist.getLayoutParams().height = dp40;
                layoutParams.bottomMargin = dp12;
                layoutParams.topMargin = dp12;
                layoutParams.leftMargin = dp12;
                layoutParams.rightMargin = dp12;
                assistLayout.setLayoutParams(layoutParams);
            }
        } else {
            assistLayout.setVisibility(GONE);
            if (llAtt.getVisibility() == GONE) {
                top_assist.setVisibility(GONE);
                strokeDrawable.setCornerRadius(editText.getText().toString().equals("") ? dp30 : dp12);
                if (voice_listening_state.getVisibility() == VISIBLE) {
                    shadowGradientDrawable.setCornerRadius(dp30);
                    ((LinearLayout.LayoutParams) top_assist.getLayoutParams()).leftMargin = 0;
                    ((LinearLayout.LayoutParams) top_assist.getLayoutParams()).rightMargin = 0;
                }
            } else {
                ((LinearLayout.LayoutParams) input_container.getLayoutParams()).topMargin = 0;
                top_assist.getLayoutParams().height = dp60;
            }
        }
        setWebMargin();
    }

    public Uri fileUri;

    /**
     * Mirrors showHideAssistLayout for the attachment row. Showing stores the Uri and sets the row
     * to "parsing" with a progress indicator until the upload answers. If the file name lookup
     * fails, the name stays empty. Hiding also clears fileData and fileUri, so every close path
     * drops the pending attachment.
     */
    public void showHideFileLayout(boolean isShow, Uri _fileUri) {
        if (isShow) {
            if (top_assist.getVisibility() == GONE) {
                top_assist.setVisibility(VISIBLE);
                strokeDrawable.setCornerRadius(dp12);
                // When the bar first appears while expanded, the whole input is pushed below the
                // status bar and given a white background.
                if (isExpanded) {
                    ((ConstraintLayout.LayoutParams) wholeInput.getLayoutParams()).topMargin = getStatusBarHeight();
                    ll_input.setBackgroundResource(R.color.white);
                }
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) assistLayout.getLayoutParams();
            if (assistLayout.getVisibility() == VISIBLE) {
                top_assist.getLayoutParams().height = dp100;
                layoutParams.bottomMargin = dp6;
                layoutParams.topMargin = dp6;
                layoutParams.leftMargin = dp6;
                layoutParams.rightMargin = dp6;
                assistLayout.setLayoutParams(layoutParams);
            } else {
                top_assist.getLayoutParams().height = dp60;
            }
            llAtt.setVisibility(VISIBLE);
            fileUri = _fileUri;
            uploadView.setVisibility(VISIBLE);
            String fileName = "";
            try {
                fileName = FilePickerUtil.Companion.queryFileName(activity, _fileUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            uploadView.setFileName(fileName);
            uploadView.setIcon(FilePickerUtil.Companion.getIconResByFileName(fileName));
            uploadView.setStatus("解析中...", true);
            uploadView.setSizeAndType("", "");
        } else {
            fileData = null;
            llAtt.setVisibility(GONE);
            fileUri = null;
            if (assistLayout.getVisibility() == GONE) {
                top_assist.setVisibility(GONE);
                strokeDrawable.setCornerRadius(editText.getText().toString().equals("") ? dp30 : dp12);
                if (voice_listening_state.getVisibility() == VISIBLE) {
                    shadowGradientDrawable.setCornerRadius(dp30);
                    ((LinearLayout.LayoutParams) top_assist.getLayoutParams()).leftMargin = 0;
                    ((LinearLayout.LayoutParams) top_assist.getLayoutParams()).rightMargin = 0;
                }
            } else {
                top_assist.getLayoutParams().height = dp40;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) assistLayout.getLayoutParams();
                layoutParams.bottomMargin = dp12;
                layoutParams.topMargin = dp12;
                layoutParams.leftMargin = dp12;
                layoutParams.rightMargin = dp12;
            }
        }
        //上下容器尺寸调整时 需要重新计算webMargin
        setWebMargin();
    }

    private ImageView iv_circle;
    private View preview_mode;
    private RoundedImageView voiceAnimation;
    private View ai_generator;
    private View voice_listening_state;//语音输入状态布局
    private ConstraintLayout clVoice;//语音输入状态布局
    private SpeechRecordUtils recordUtils;

    /**
     * When the more panel is open, the recording panel sits just above it: its bottom margin
     * equals the panel's height, the panel is dimmed to 0.4, and the call and file buttons are
     * disabled. Otherwise the recording panel sits 20dp above the bottom. Closing undoes all of
     * this.
     */
    private void showHideVoiceInput(boolean isOpen) {
        if (isOpen) {
            clVoice.setVisibility(View.VISIBLE);
            if (needShowVoiceAnimation) {
                Glide.with(activity).asGif().load(R.raw.blink).into(iv_circle);
            } else {
                iv_circle.setImageDrawable(null);
            }
            if (cl_more.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams) clVoice.getLayoutParams()).bottomMargin = cl_more.getHeight();
                cl_more.setAlpha(0.4f);
                llCall.setEnabled(false);
                llFolder.setEnabled(false);
            } else {
                //没有展开功能 还需要加输入框到聊天栏距离
                ((LinearLayout.LayoutParams) clVoice.getLayoutParams()).bottomMargin = dp20;

            }

        } else {
            clVoice.setVisibility(View.GONE);
            cl_more.setAlpha(1f);
            ((LinearLayout.LayoutParams) clVoice.getLayoutParams()).bottomMargin = 0;
            llCall.setEnabled(true);
            llFolder.setEnabled(true);
        }
    }

    /**
     * Closes the more panel only if it is open, so the rotate-back animation does not play on a
     * closed panel.
     */
    private void closeMoreFunc() {
        //点击自动收起更多功能
        if (cl_more.getVisibility() == VISIBLE) {
            cl_more.setVisibility(GONE);
            ivMore.startAnimation(rotateAnimation2);
            ivMore.setTag(R.drawable.iv_more_close);
            setWebMargin();
        }
    }

    //设置主体内容视图的margin，留出输入框位置
    public void setWebMargin() {
        wholeInput.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int statusBarHeight = SystemUtil.INSTANCE.getSystemStatusBarHeight();
                    int bottom = getBottomMargin();
                    if (activity instanceof InputWebActivity) {
                        ((InputWebActivity) activity).jsEvent("setPageSize", gson.toJson(new MarginBean(statusBarHeight, 0, bottom, 0)), null);
                    } else if (activity instanceof AISearchActivity) {
                        ((AISearchActivity) activity).jsEvent("setPageSize", gson.toJson(new MarginBean(0, 0, bottom, 0)));
                    } else if (activity instanceof MultiWebActivity) {
                        ((MultiWebActivity) activity).jsEvent("setPageSize", gson.toJson(new MarginBean(0, 0, bottom, 0)));
                    } else {
                        BaseApplication.me.getPreloadedWebView().jsEvent("setPageSize", gson.toJson(new MarginBean(statusBarHeight, 0, bottom, 0)), null);
                    }
                } catch (Exception e) {
                    Log.e("###", e.toString());
                }
            }
        });
    }

    /**
     * extraWebMargin is in pixels: it is added to the bar height before conversion to dp, and 8 is
     * then added. For example, if px2dp turns 300 into 100, the result is 108.
     */
    public int getBottomMargin() {
        int margin = extraWebMargin;
        return DPUtil.px2dp(wholeInput.getHeight() + margin) + 8;
    }

    /**
     * Only closes the keyboard and drops focus. Unlike resumeInput(boolean), it does not change
     * any button state.
     */
    public void resumeInput() {
        hideSoftInput();
        editText.clearFocus();
    }

    public void hideSoftInput() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void openCloseGos(boolean yes) {
        gos.setVisibility(yes ? VISIBLE : GONE);
    }

    /**
     * The payload has type "send", the text, and whether it came from voice recognition. The
     * assistant is added as a JSON string nested inside the object, and the file as the stored
     * fileData string. After delivery to the bridge, the attachment is cleared whether or not a
     * receiver exists, and sendMessageCallback gets the same JSON.
     */
    private void sendMessageToH5(String message, boolean isFromAudio) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "send");
            jsonObject.put("value", message);
            jsonObject.put("isFromAudioRecognize", isFromAudio);
            if (assistBean != null) {
                jsonObject.put("assist", gson.toJson(assistBean));
            }
            if (fileData != null) {
                jsonObject.put("file", fileData);
            }
            if (inputCallback != null) {
                inputCallback.success(jsonObject.toString(), true);
            }
            showHideFileLayout(false, null);
            isUploading = false;
            fileData = null;
            if (sendMessageCallback != null) {
                sendMessageCallback.send(jsonObject.toString());
            }
        } catch (JSONException e) {
            Log.e("###", e.toString());
        }
    }

    /**
     * Sends a bare "touch" message, which the meeting dialog uses to stop read-aloud on the page.
     */
    private void stopReading() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "touch");
            if (inputCallback != null) {
                inputCallback.success(jsonObject.toString(), true);
            }
        } catch (JSONException e) {
            Log.e("####", e.toString());
        }
    }

    /**
     * Each known key makes one hidden button visible, and unknown keys are ignored. Nothing is
     * hidden here, so calling again with fewer keys leaves earlier buttons showing.
     */
    public void setBottomMenu(List<NavButton> menus) {
        if (menus != null) {
            menus.forEach(navButton -> {
                String key = navButton.getKey();
                switch (key) {
                    case "meeting":
                        findViewById(R.id.meeting_appointment).setVisibility(VISIBLE);
                        break;
                    case "task":
                        findViewById(R.id.task_manage).setVisibility(VISIBLE);
                        break;
                    case "ai_agent":
                        findViewById(R.id.at_button).setVisibility(VISIBLE);
                        break;
                    case "real_time_record":
                        findViewById(R.id.meeting_button).setVisibility(VISIBLE);
                        break;
                }
            });
        }

    }

    /**
     * Hides the function list for good, because no method here resets isShowFunctionList.
     */
    public void hideFunctionList() {
        isShowFunctionList = false;
        function_list.setVisibility(View.GONE);
    }

    public void hideMoreFunction() {
        if (ivMore.getVisibility() == VISIBLE) {
            ivMore.setVisibility(GONE);
        }
    }

    /**
     * Passing true stops showHideVoiceInput from loading the blinking animation.
     */
    public void setShowVoiceAnimation(boolean needShow) {
        //入参与属性取反
        this.needShowVoiceAnimation = !needShow;
    }

    public void setSendMessageCallback(SendMessageCallback sendMessageCallback) {
        this.sendMessageCallback = sendMessageCallback;
    }

    /**
     * true hides ai_generator and false shows it. The keyboard listener passes true when the
     * keyboard appears.
     */
    public void hideGeneratorTag(boolean isShow) {
        if (isShow) {
            ai_generator.setVisibility(GONE);
        } else {
            ai_generator.setVisibility(VISIBLE);
        }
    }

    /**
     * The value is in pixels and is pushed to the page at once.
     */
    public void setExtraWebMargin(int margin) {
        this.extraWebMargin = margin;
        this.setWebMargin();
    }

    /**
     * 1 switches to typing, 0 starts voice recognition, and any other value does nothing.
     */
    public void setInputType(int type) {
        if (type == 1) {
            ivKeyboard.performClick();
        } else if (type == 0) {
            startVoiceASR();
        }
    }

    public void closeAudioInput() {
        closeVoiceTv.performClick();
    }

    /**
     * Only "innerStop" is handled, by running the stop-answer click. Any other tag is ignored.
     */
    public void clickButton(String tag) {
        switch (tag) {
            case "innerStop":
                innerStop.performClick();
                break;
        }
    }

    /**
     * Shows only the stop control while an answer is in progress. The text watcher, the collapse
     * handler and updateView check inputDisable so they do not bring send or voice back too early.
     */
    public void disableInput() {
        innerStop.setVisibility(VISIBLE);
        ivSend.setVisibility(GONE);
        ivKeyboard.setVisibility(GONE);
        ivVoice.setVisibility(GONE);
        inputDisable = true;
    }

    /**
     * stop=true also sends a "stop" message to the page. updateInputState passes false because the
     * page itself reported the normal state. Send stays visible when there is text or the input is
     * expanded. The voice-mode check runs last, so it wins over the text check.
     */
    public void resumeInput(boolean stop) {
        innerStop.setVisibility(GONE);
        if (editText.getText().toString().isEmpty() && !isExpanded) {
            ivSend.setVisibility(View.GONE);
        } else {
            ivSend.setVisibility(View.VISIBLE);
        }
        if (editText.getVisibility() == View.VISIBLE && !isExpanded && editText.getText().toString().isEmpty()) {
            ivVoice.setVisibility(View.VISIBLE);
            ivKeyboard.setVisibility(View.GONE);
        }
        if (tvVoice.getVisibility() == View.VISIBLE) {
            ivVoice.setVisibility(View.GONE);
            ivKeyboard.setVisibility(View.VISIBLE);
        }
        inputDisable = false;
        if (inputCallback != null && stop) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "stop");
                jsonObject.put("value", "");
                inputCallback.success(jsonObject.toString(), true);
            } catch (JSONException e) {
                Log.e("###", e.toString());
            }
        }
        speakStop.setVisibility(GONE);
    }

    /**
     * The page reports its answering phase here. "normal" re-enables input and restarts
     * recognition if the listening panel is still visible, but only when more than 500 ms have
     * passed since the last "normal". For example, calls at 1000 and 1300 ms restart only once. In
     * MultiWebActivity, "thinking" still sets inputState to 1, which blocks voice results, but
     * "responding" changes nothing.
     */
    public void updateInputState(String state) {
        switch (state) {
            case "normal":
                inputState = 0;
                resumeInput(false);
                bottomInputListeningTv.setTextColor(Color.GRAY);
                bottomInputListeningTv.setText("我正在听...");
                speakStop.setVisibility(View.GONE);
                countDownTime = speak_time_out;
                long currentTime = System.currentTimeMillis();
                if (voice_listening_state.getVisibility() == View.VISIBLE && currentTime - lastResumeTime > 500) {
                    startVoiceASR();
                }
                lastResumeTime = currentTime;
                break;
            case "responding":
                if (activity instanceof MultiWebActivity) {
                    return;
                }
                inputState = 2;
                disableInput();
                bottomInputListeningTv.setTextColor(Color.GRAY);
                bottomInputListeningTv.setText("我正在回答...");
                countDownTime = Integer.MAX_VALUE;
                speakStop.setVisibility(View.VISIBLE);
                break;
            case "thinking":
                inputState = 1;
                if (activity instanceof MultiWebActivity) {
                    return;
                }
                disableInput();
                bottomInputListeningTv.setTextColor(Color.GRAY);
                bottomInputListeningTv.setText("我正在思考...");
                countDownTime = Integer.MAX_VALUE;
                speakStop.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Built in an instance initializer, which runs before the constructor body, so it already
     * exists when init calls startRepeatingTask.
     */
    private Runnable repeatingTask;
    {
        repeatingTask = new Runnable() {
            @Override
            public void run() {
                // One tick per second. With speak_time_out 5, five ticks without partial results
                // close voice listening while collapsed, and the counter then goes back to 5. From
                // Integer.MAX_VALUE it does not reach zero in practice.
                countDownTime--;
                if (countDownTime <= 0) {
                    if (!isExpanded && voice_listening_state.getVisibility() == View.VISIBLE) {
                        //收起音频 音频输入状态关闭 点击底部关闭
                        closeAudioInput();
                    }
                    countDownTime = speak_time_out;
                }
                // The task re-posts itself, so it keeps running until stopRepeatingTask removes
                // it.
                handler.postDelayed(this, 1000);
            }
        };
    }

    public void startRepeatingTask() {
        handler.post(repeatingTask);
    }

    public void stopRepeatingTask() {
        handler.removeCallbacks(repeatingTask);
    }

    /**
     * 主页面访问子页面、全屏模式，遮盖半透明层
     */
    public void displayCover(boolean isDisplay) {
        if (isDisplay) {
            cover.setVisibility(View.VISIBLE);
        } else {
            cover.setVisibility(View.GONE);
        }
    }

    /**
     * isListen=true also swaps the typing row for the listening panel. false only restyles. The
     * container gets the shadow drawable with 8dp vertical padding. With the assistant or file bar
     * showing, the corners are 12dp and the bar is inset 8dp; otherwise the corners are 30dp.
     */
    public void setListenBackground(boolean isListen) {
        if (isListen) {
            voice_listening_state.setVisibility(View.VISIBLE);
            ll_input.setVisibility(View.GONE);
        }
        input_container.setBackgroundDrawable(shadowGradientDrawable);
        input_container.setPadding(0, dp8, 0, dp8);
        ((LinearLayout.LayoutParams) input_container.getLayoutParams()).leftMargin = dp4;
        ((LinearLayout.LayoutParams) input_container.getLayoutParams()).rightMargin = dp4;
        ((LinearLayout.LayoutParams) input_container.getLayoutParams()).bottomMargin = 0;
        ((LinearLayout.LayoutParams) function_list.getLayoutParams()).bottomMargin = 0;
        if (top_assist.getVisibility() == VISIBLE) {
            shadowGradientDrawable.setCornerRadius(dp12);
            ((LinearLayout.LayoutParams) top_assist.getLayoutParams()).leftMargin = dp8;
            ((LinearLayout.LayoutParams) top_assist.getLayoutParams()).rightMargin = dp8;
        } else {
            shadowGradientDrawable.setCornerRadius(dp30);
            ((LinearLayout.LayoutParams) top_assist.getLayoutParams()).leftMargin = 0;
            ((LinearLayout.LayoutParams) top_assist.getLayoutParams()).rightMargin = 0;
        }
        input_container.requestLayout();
        input_container.invalidate();
    }

    /**
     * Reverses setListenBackground: stroke drawable, no padding and 12dp side margins. The
     * container's bottom margin is 8dp only while the generator tag is visible.
     */
    public void setInputBackground(boolean isListen) {
        if (isListen) {
            if (voice_listening_state.getVisibility() == VISIBLE) {
                ((LinearLayout.LayoutParams) top_assist.getLayoutParams()).leftMargin = 0;
                ((LinearLayout.LayoutParams) top_assist.getLayoutParams()).rightMargin = 0;
            }
            voice_listening_state.setVisibility(View.GONE);
            ll_input.setVisibility(View.VISIBLE);
        }
        input_container.setBackgroundDrawable(strokeDrawable);
        input_container.setPadding(0, 0, 0, 0);
        ((LinearLayout.LayoutParams) input_container.getLayoutParams()).leftMargin = dp12;
        ((LinearLayout.LayoutParams) input_container.getLayoutParams()).rightMargin = dp12;
        ((LinearLayout.LayoutParams) input_container.getLayoutParams()).bottomMargin = ai_generator.getVisibility() == VISIBLE ? dp8 : 0;
        ((LinearLayout.LayoutParams) function_list.getLayoutParams()).bottomMargin = dp8;
        input_container.requestLayout();
        input_container.invalidate();
    }

    /**
     * Receives "stopAnswer" when the user presses either stop button.
     */
    public interface ManualActionListener {
        public void onAction(String actionName);
    }
}

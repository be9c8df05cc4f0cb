package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmcommonui.ui.view.edittext.MultifunctionEditText;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PhoneVerification extends FrameLayout implements View.OnClickListener {
    /**
     * Built once in the static initializer and combined with this instance and the clicked view on
     * every onClick call.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private Listener mListener;

    LinearLayout mSelectCountryCode;
    TextView mCountryCode;
    TextView mNextBtn;
    MultifunctionEditText mPhoneNumberText;
    ImageView mPhoneNumberUnderline;
    private CheckBox mPrivacyCheckBox;

    /**
     * Helper for the shared component framework; its title is always empty, see ActualHelper.
     */
    private ComponentHelper componentHelper = new ActualHelper(this);

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PhoneVerification.java", PhoneVerification.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.huawei.hwmconf.presentation.view.component.PhoneVerification", "android.view.View", "view", "",
                "void"), 281);
    }

    public PhoneVerification(Context context) {
        super(context);
        init(context);
    }

    public PhoneVerification(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhoneVerification(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PhoneVerification(Context context,
                             AttributeSet attrs,
                             int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated without attaching and then added once, so every findViewById
        // below searches the inflated child.
        addView(LayoutInflater.from(context).inflate(R.layout.hwmconf_verify_phone_layout, this, false));
        mSelectCountryCode = findViewById(R.id.conf_select_country_code);
        if (mSelectCountryCode != null) {
            mSelectCountryCode.setOnClickListener(this);
        }

        mCountryCode = findViewById(R.id.conf_country_code);
        if (mCountryCode != null){
            // This watcher uses mPhoneNumberText, which is assigned later in initPhoneNumberText,
            // so the country code text must not change before init finishes.
            mCountryCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A LengthFilter limits new input but does not shorten text already present.
                    // That is why the Chinese branch clears longer text: for example, 13 digits
                    // typed under another code are wiped when the code switches to a Chinese one.
                    if (!StringUtil.isChineseCountryCode(s.toString())) {
                        mPhoneNumberText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                    } else {
                        mPhoneNumberText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        if (mPhoneNumberText.getText().toString().length() > 11) {
                            mPhoneNumberText.setText("");
                        }
                    }
                }
            });
        }

        mNextBtn = findViewById(R.id.conf_btn_one);
        if (mNextBtn != null) {
            mNextBtn.setOnClickListener(this);
            mNextBtn.setText(com.huawei.cloudlink.permission.R.string.hwmconf_next);
        }

        initPhoneNumberText();
        mPhoneNumberUnderline = findViewById(R.id.conf_include_phone_number_underline);
        mPrivacyCheckBox = findViewById(R.id.hwmconf_verify_phone_privacy_check);
        initPrivacyAndServiceMessage();
    }

    private void initPhoneNumberText() {
        mPhoneNumberText = findViewById(R.id.conf_phone_number);
        // Focus changes are only reported, and the host decides what to do with them, for example
        // by calling setPhoneNumberUnderlineBackground.
        mPhoneNumberText.setOnFocusChangeListener((v, hasFocus) -> {
            if(mListener != null) {
                mListener.onPhoneNumberTextFocusChangeListener(mPhoneNumberText, hasFocus);
            }
        });

        mPhoneNumberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The checks run in order, and the second overrides the first when the country
                // code is not Chinese. In that case "12345" disables the button and "123456"
                // enables it. The usage event is logged on every edit that leaves the number
                // valid, so it can fire once per keystroke.
                if  (StringUtil.isChinesePhoneNumber(mCountryCode.getText().toString(), s.toString()) && PhoneNumUtil.checkFormat(s.toString())) {
                    Foundation.getUTHandle().addUTUiUserClick("AnonymousJoinConf", "phone_number_input", null);
                    mNextBtn.setEnabled(true);
                } else {
                    mNextBtn.setEnabled(false);
                }

                if (!StringUtil.isChineseCountryCode(mCountryCode.getText().toString())) {
                    if (s.toString().length() >= 6) {
                        Foundation.getUTHandle().addUTUiUserClick("AnonymousJoinConf", "phone_number_input", null);
                        mNextBtn.setEnabled(true);
                    } else {
                        mNextBtn.setEnabled(false);
                    }
                }
            }
        });
    }

    private void initPrivacyAndServiceMessage() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String agreement = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_agreement);
        String privacy = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy);
        // The format string is filled with the agreement name first and the privacy name second.
        String fullMessage = String.format(Utils.getResContext().getString(R.string.hwmconf_need_agree_confirm),agreement, privacy);
        spannableStringBuilder.append(fullMessage);
        ForegroundColorSpan serviceSpan = new ForegroundColorSpan(getResources().getColor(R.color.hwmconf_color_blue));
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(getResources().getColor(R.color.hwmconf_color_blue));

        // Each link's range comes from the first occurrence of its name in the formatted message.
        // The colour span and the clickable span share that range.
        int serviceEnd = fullMessage.indexOf(agreement) + agreement.length() ;
        int privacyEnd = fullMessage.indexOf(privacy) + privacy.length();

        spannableStringBuilder.setSpan(serviceSpan,fullMessage.indexOf(agreement), serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacySpan,fullMessage.indexOf(privacy),privacyEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new PhoneVerification$3(this), fullMessage.indexOf(agreement), serviceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new PhoneVerification$4(this),fullMessage.indexOf(privacy),privacyEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyCheckBox.setText(spannableStringBuilder);

        // The transparent highlight removes the press tint. LinkMovementMethod is required for the
        // ClickableSpan instances to receive touches at all.
        mPrivacyCheckBox.setHighlightColor(Color.TRANSPARENT);
        mPrivacyCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setPhoneNumberUnderlineBackground(boolean isFocus){
        if (mPhoneNumberUnderline != null) {
            if (isFocus) {
                // Color resources are loaded as drawables: blue while the field is focused, grey
                // otherwise.
                mPhoneNumberUnderline.setImageDrawable(Utils.getApp().getDrawable(R.color.hwmconf_color_0d94ff));
            } else {
                mPhoneNumberUnderline.setImageDrawable(Utils.getApp().getDrawable(R.color.hwmconf_color_e9e9e9));
            }
        }
    }

    public void setNextBtnEnable(boolean enable) {
        if (mNextBtn != null) {
            mNextBtn.setEnabled(enable);
        }
    }

    public String getCountryCode() {
        String countryCode = "";
        if (mCountryCode != null) {
            countryCode = mCountryCode.getText().toString();
        }

        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        // Null or empty values are ignored, so this setter cannot clear the field; the same holds
        // for setPhoneNumber.
        if (!TextUtils.isEmpty(countryCode) && mCountryCode != null) {
            mCountryCode.setText(countryCode);
        }
    }

    public String getPhoneNumber() {
        String phoneNumber = "";
        if (mPhoneNumberText != null) {
            phoneNumber = mPhoneNumberText.getText().toString();
        }

        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber) && mPhoneNumberText != null) {
            mPhoneNumberText.setText(phoneNumber);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    // Body of onClick, run by the click aspect
    static final void onClick_aroundBody0(PhoneVerification verification, View v, JoinPoint joinPoint) {
        // With no listener, every click is dropped. The next button is blocked until the privacy
        // box is checked, and a centered toast shows for 2000 ms. The tip string takes the privacy
        // name first and the agreement name second, the reverse of the confirm text.
        int vId = v.getId();
        if (verification.mListener == null) {
            return;
        }

        if (vId == R.id.conf_select_country_code) {
            verification.mListener.onClickSelectCountryCode();
        } else if (vId == R.id.conf_btn_one) {
            if (!verification.mPrivacyCheckBox.isChecked()) {
                    ToastBuilder.showToast(String.format(Utils.getResContext().getString(R.string.hwmconf_need_agree_tips),
                            Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy),
                            Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_agreement)),
                            2000,
                            Gravity.CENTER);
                return;
            }

            verification.mListener.onClickNextBtn();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            Object[] args = {this, v, Factory.makeJP(onClickJoinPoint, this, this, v)};
            // The click is packed with its join point into a closure and passed to
            // aroundJoinClickPoint, which decides whether onClick_aroundBody0 runs.
            UiHook.aspectOf().aroundJoinClickPoint(new PhoneVerification$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Callbacks the host implements: country picker taps, accepted next taps and focus changes of
     * the number field.
     */
    public interface Listener {
        void onClickSelectCountryCode();
        void onClickNextBtn();
        void onPhoneNumberTextFocusChangeListener(EditText view ,boolean hasFocus);
    }

    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Supplies an empty title for this component to the ComponentHelper framework.
     */
    class ActualHelper extends ComponentHelper {

        public ActualHelper(View view) {
            super(view);
        }

        @Override
        public String getTitle() {
            return "";
        }
    }
}

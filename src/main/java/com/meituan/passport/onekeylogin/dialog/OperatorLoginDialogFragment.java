/*
 * Shows a bottom-sheet dialog for one-key login with the phone number held by the mobile operator,
 * and acts as the view that an OperatorLoginPresenter drives. onCreate reads the page id, login
 * type and backup operator code from the arguments. onViewCreated wires the close, login,
 * other-login and checkbox handlers, picks the operator code and its agreement text, then builds
 * the presenter and asks it to load the masked number. The presenter reports back through the
 * VerifyCodeView methods: showMessage fills in the number and avatar, the progress methods wrap
 * the login call, and showTip turns failure codes into follow-up dialogs. Login runs only while
 * the agreement checkbox is ticked; otherwise the agreement text shakes.
 */
package com.meituan.passport.onekeylogin.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.IdentityVerificationFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.ResumeMovementMethod;
import com.meituan.passport.dialogs.BottomDialogFragment;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.exception.skyeyemonitor.module.SkyeyeModuleReporter;
import com.meituan.passport.handler.resume.PageDataFunc;
import com.meituan.passport.login.LoginContext;
import com.meituan.passport.login.fragment.presenter.VerifyCodeView;
import com.meituan.passport.onekeylogin.OperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.AvatarLoadCallback;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.sso.SSOSharePrefrenceHelper;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.CidUtils;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.NavBarUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.sankuai.kga.R;
import com.squareup.picasso.SizeReadyCallback;

public class OperatorLoginDialogFragment extends BottomDialogFragment implements VerifyCodeView {
    private static final String ARG_CATE_PAGE = "cate_page";
    private static final String ARG_TYPE = "type";
    private static final String ARG_OPERATOR_TYPE = "operatorType";
    /**
     * Width and height of the tip popup in dp, converted to pixels with Utils.dp2px in
     * showTipPopup.
     */
    private static final int POPUPWINDOW_TIP_WIDTH = 93;
    private static final int POPUPWINDOW_TIP_HEIGHT = 28;
    /**
     * Side length in dp of the square size that AvatarTarget asks the avatar loader for.
     */
    private static final int STANDARD_AVATAR_WIDTH = 70;
    /**
     * Set from getActivity() in onCreate and used by every handler after that, so it is null only
     * if the fragment was not attached when it was created.
     */
    public FragmentActivity activity;
    public PopupWindow mTipPopup;
    public CheckBox agreementCheckBox;
    public View agreementTipsView;
    public LinearLayout checkboxArea;
    public LinearLayout checkboxAgreementParent;
    public PassportButton loginButton;
    public TextView phoneNumberView;
    public ImageView portraitView;
    public TextView privacyAgreementView;
    public TextView otherLoginView;
    public OperatorLoginUtil loginHelper;
    public OperatorLoginPresenter presenter;
    public String catePage;
    public String loginType;
    /**
     * Operator code resolved in onViewCreated; "0", "1" and "2" each select their own agreement
     * text, and it stays null when neither the plugin nor the arguments supply one.
     */
    public String operatorCode;
    /**
     * Operator code from the fragment arguments, used only when PluginRegistry has no operator
     * plugin.
     */
    public String operatorTypeBackup;
    public int defaultAvatarRes;
    /**
     * Stays 0 when the operator code matches none of the three known values, and then the
     * agreement text from the layout is left as it is.
     */
    public int agreementTextRes;

    public int pendingCode = -1;

    static {
        PaladinReporter.reportId(572125465670435525L);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The key listener is attached to the dialog itself, so releasing the back key reports
        // close reason 2 before closing.
        getDialog().setOnKeyListener(new BackKeyListener());
        return inflater.inflate(PaladinReporter.reportValue(R.layout.passport_fragment_operator_login_dialog), container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Must run before setPageInfo, because it fills catePage and loginType; with no arguments
        // both stay null.
        parseArguments(getArguments());
        LoginPageReporter.getInstance().setPageInfo(catePage, loginType);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the application context from ContextHolder, so the helper does not hold on to this
        // activity.
        loginHelper = OperatorLoginUtil.getInstance(ContextHolder.getContext());
        defaultAvatarRes = PaladinReporter.reportValue(R.drawable.pic_avatar);

        // The close button does nothing unless the host is a LoginActivity; otherwise it reports
        // close reason 0, logs the click and closes.
        view.findViewById(R.id.operator_login_dialog_close).setOnClickListener(v -> {
            if (!(activity instanceof LoginActivity)) {
                return;
            }

            LoginPageReporter.getInstance().reportClose(activity, 0);
            BabelLogger.logCloseClick("关闭", Utils.getOperatorType(operatorCode));
            closeDialog();
        });
        portraitView = view.findViewById(R.id.operator_login_dialog_portrait);
        agreementTipsView = view.findViewById(R.id.operator_login_dialog_agreement_tips);
        checkboxAgreementParent = view.findViewById(R.id.operator_login_dialog_checkbox_agreement_parent);
        privacyAgreementView = view.findViewById(R.id.operator_login_dialog_privacy_agreement);
        loginButton = view.findViewById(R.id.operator_login_dialog_operator_login);
        // A ticked agreement runs presenter.execute through cancelOperatorLogin; an unticked one
        // only shakes the agreement text, and both outcomes report the click with its ticked
        // state.
        loginButton.setClickAction(v -> {
            BabelLogger.logClickEvent(loginHelper.getOperatorName(operatorCode), "点击");
            if (agreementCheckBox != null && agreementCheckBox.isChecked()) {
                cancelOperatorLogin(OperatorLoginDialogFragment.this);
                LoginPageReporter.getInstance().reportLoginClick(activity, true, Utils.getOperatorType(operatorCode));
            } else {
                shakeAgreement(agreementTipsView, privacyAgreementView);
                LoginPageReporter.getInstance().reportLoginClick(activity, false, Utils.getOperatorType(operatorCode));
            }

        });
        otherLoginView = view.findViewById(R.id.operator_login_dialog_other_login);
        otherLoginView.setOnClickListener((v) -> {
            gotoOtherLogin(OperatorLoginDialogFragment.this);
            BabelLogger.logOtherLoginClick(loginHelper.getOperatorName(operatorCode), "其他方式登录");
        });

        // Must come after otherLoginView is found, since adaptNavHeight reads and rewrites that
        // view's layout params.
        adaptNavHeight();

        phoneNumberView = view.findViewById(R.id.operator_login_dialog_phone_number_content);
        agreementCheckBox = view.findViewById(R.id.operator_login_dialog_checkbox);
        agreementCheckBox.setOnClickListener(new CheckboxClickListener());
        checkboxArea = view.findViewById(R.id.operator_login_dialog_checkbox_area);
        // The config flag decides whether the wider checkbox area or only the
        // checkbox-and-agreement row also toggles the checkbox; the checkbox itself always has the
        // listener.
        if (PassportConfig.isCheckboxAreaClickable()) {
            checkboxArea.setOnClickListener(new CheckboxClickListener());
        } else {
            checkboxAgreementParent.setOnClickListener(new CheckboxClickListener());
        }


        // The plugin's code wins; the argument backup is used only when there is no plugin and the
        // backup is non-empty, otherwise operatorCode keeps its current value.
        if (PluginRegistry.getInstance().getOperatorPlugin() != null) {
            operatorCode = PluginRegistry.getInstance().getOperatorPlugin().getOperatorCode();
        } else if (!TextUtils.isEmpty(operatorTypeBackup)) {
            operatorCode = operatorTypeBackup;
        }

        if (TextUtils.equals(operatorCode, "0")) {
            BabelLogger.logOperator("china_tele");
            agreementTextRes = R.string.passport_login_privacy_agreement_agreed_telecom;
        } else if (TextUtils.equals(operatorCode, "1")) {
            BabelLogger.logOperator("china_mobile");
            agreementTextRes = R.string.passport_login_privacy_agreement_agreed_chinamobile;
        } else if (TextUtils.equals(operatorCode, "2")) {
            BabelLogger.logOperator("china_unicom");
            agreementTextRes = R.string.passport_login_privacy_agreement_agreed_china_unicom;
        }

        if (agreementTextRes != 0) {
            privacyAgreementView.setText(agreementTextRes);
        }
        // The same movement method object is kept so that, after the agreement links are set up,
        // it can be given the operator name through PageDataFunc.
        ResumeMovementMethod movementMethod = new ResumeMovementMethod();
        privacyAgreementView.setMovementMethod(movementMethod);
        SpannableHelper.setupAgreementLinks(privacyAgreementView);
        String operatorName = loginHelper.getOperatorName(operatorCode);
        movementMethod.setPageDataFunc(new PageDataFunc(operatorName));
        setAgreementCheckChangeListener(agreementCheckBox, operatorName);

        // The fragment is passed twice, once as the host and once as the VerifyCodeView that
        // receives progress, number and error callbacks.
        presenter = new OperatorLoginPresenter(this, this);

        presenter.loadSecurityPhone();

        LogUtils.logInfo("OperatorLoginDialogFragment.onViewCreated", "", "");
        SkyeyeModuleReporter.reportModule(catePage, loginType);
        // exposePhoneNumber logs nothing while the number view is still empty, so an exposure here
        // depends on the number already being shown.
        exposeLogin(loginButton, operatorName);
        exposePhoneNumber(phoneNumberView);
    }

    /**
     * Lifts the other-login link above the navigation bar by adding the bar height to its current
     * bottom margin; for example, a 16 px margin and a 48 px bar give 64 px, while a negative
     * height counts as 0.
     */
    public void adaptNavHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)otherLoginView.getLayoutParams();
        int nabBarHeight = NavBarUtils.getNavigationBarHeight(activity);
        if (nabBarHeight < 0) {
            nabBarHeight = 0;
        }
        // Adds to the margin instead of replacing it, so each further call raises the link again.
        layoutParams.bottomMargin += nabBarHeight;
        otherLoginView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackgroundClick() {
        if (activity == null) {
            return;
        }
        LoginPageReporter.getInstance().reportClose(activity, 1);
        closeDialog();
    }

    public void closeDialog() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity
        // state has been saved.
        dismissAllowingStateLoss();
        Context activity = OperatorLoginDialogFragment.this.getActivity();
        // Leaving the activity happens only for LoginActivity and device type 3; otherwise only
        // dismissAllowingStateLoss runs.
        if (activity instanceof LoginActivity && DeviceUtils.getDeviceType() == 3) {
            ((LoginActivity)activity).onBackPressed();
        }
    }

    /**
     * With a null bundle all three fields stay null. The CID type is changed only for a non-empty
     * page id: the three listed pages set it to "0" and any other page to "1", while an empty page
     * id leaves CidUtils as it was.
     */
    private void parseArguments(Bundle bundle) {
        if (bundle != null) {
            catePage = bundle.getString(ARG_CATE_PAGE);
            loginType = bundle.getString(ARG_TYPE);
            operatorTypeBackup = bundle.getString(ARG_OPERATOR_TYPE);
        }
        LogUtils.logInfo("OperatorLoginDialogFragment.parseArguments", "cid = " + catePage, ",type = " + loginType + ",operatorTypeBackup = " + operatorTypeBackup);
        if (!TextUtils.isEmpty(catePage)) {
            if (TextUtils.equals("c_group_htprgnei", catePage)
                    || TextUtils.equals("c_group_h8tgwbjm", catePage)
                    || TextUtils.equals("c_ozo3qpt", catePage)) {
                CidUtils.setCidType("0");
            } else {
                CidUtils.setCidType("1");
            }
            LogUtils.logInfo("OperatorLoginDialogFragment.parseArguments", "cidType = " + CidUtils.getCidType(), "");
        }

    }

    /**
     * Registers the checked-change listener, which fires on every state change, including those
     * made by setChecked in CheckboxClickListener.
     */
    private void setAgreementCheckChangeListener(CompoundButton checkBox, String operatorName) {
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new AgreementCheckedChangeListener(this, operatorName));
        }
    }

    // Shakes the agreement text; the listener gets the tips view to show once the animation is done
    private void shakeAgreement(View tipsView, View agreementView) {
        // Without both views there is nothing to animate or show, so the click then only reports
        // the unticked state.
        if (tipsView == null || agreementView == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_translate_checkbox_shake);
        animation.setAnimationListener(new AgreementShakeListener(this, tipsView));
        agreementView.startAnimation(animation);
    }

    /**
     * Logs an exposure only for a view that is currently visible; null or hidden views are
     * skipped.
     */
    public void exposeLogin(View view, String operatorName) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        BabelLogger.logClickEvent(operatorName, "曝光");
    }

    /**
     * Needs a visible, non-empty number view, and reads operatorCode at call time, so the code
     * must already be resolved.
     */
    public void exposePhoneNumber(TextView view) {
        if (view == null || view.getVisibility() != View.VISIBLE || TextUtils.isEmpty(view.getText())) {
            return;
        }
        String operatorName = loginHelper.getOperatorName(operatorCode);
        BabelLogger.logExpose(operatorName, LoginPageReporter.getInstance().getExposeParam(operatorName));
    }

    /**
     * The second label sent depends on whether the agreement was just ticked or unticked.
     */
    public void reportAgreementCheck(String operator, boolean checked) {
        BabelLogger.logAgreementCheck(operator, "弹窗", checked ? "勾选协议" : "取消勾选协议", false);
    }

    /**
     * Shared by the checkbox and its surrounding area. A click on the CompoundButton has already
     * toggled it through Android, so only clicks from other views toggle it here by hand. For
     * example, tapping the area while unticked sets it to ticked, reports true, and then reports
     * the ticked label.
     */
    public final class CheckboxClickListener implements View.OnClickListener {
        @Override
        public void onClick(View ev) {
            if (agreementCheckBox == null) {
                return;
            }

            boolean isChecked = agreementCheckBox.isChecked();

            // Only the manual toggle calls reportAgreementCheck here; a direct tap on the box is
            // reported by this block's closing report and by the checked-change listener.
            if (!(ev instanceof CompoundButton)) {
                // 如果不是直接点击CheckBox本身的事件，则手动change
                agreementCheckBox.setChecked(!isChecked);
                reportAgreementCheck(loginHelper.getOperatorName(operatorCode), !isChecked);
            }

            // Starts from the unticked label and switches to the ticked one after any manual
            // toggle, so the report matches the box's final state.
            String checked = activity.getResources().getString(R.string.passport_operator_login_dialog_checkbox_uncheck);

            if (agreementCheckBox.isChecked()) {
                checked = activity.getResources().getString(R.string.passport_operator_login_dialog_checkbox_check);
            }

            LoginPageReporter.getInstance().reportAgreementCheckbox(activity, checked, loginHelper.getOperatorName(operatorCode));
        }
    }

    /**
     * Static helper shared by the login button and the retry button; it does nothing until
     * onViewCreated has built the presenter.
     */
    public static void cancelOperatorLogin(OperatorLoginDialogFragment fragment) {
        if (fragment.presenter != null) {
            fragment.presenter.execute();
        }
    }

    /**
     * Acts only when hosted by a LoginActivity. The source is stored in LoginContext before
     * onBackPressed so the next login screen can read it, and then the CID is reset and a click
     * event is sent.
     */
    public static void gotoOtherLogin(OperatorLoginDialogFragment operatorLoginDialogFragment) {
        if (operatorLoginDialogFragment.activity instanceof LoginActivity) {
            LoginContext.getInstance().source = "operator_login_dialog_to_other";
            ((LoginActivity) operatorLoginDialogFragment.activity).onBackPressed();
            CidUtils.resetCid(operatorLoginDialogFragment.activity);
            AnalyticsHelper.sendEvent(operatorLoginDialogFragment, "b_group_01zfvewt_mc", "c_edycunb");
            LogUtils.logInfo("OperatorLoginDialogFragment.gotoOtherLogin", "", "");
        }
    }

    @Override
    public void showProgress() {
        // Skips when detached, because the progress dialog lives in the child fragment manager.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        ProgressDialogFragment.showDialog(getChildFragmentManager(), R.string.passport_login_loading);
    }

    @Override
    public void hideProgress() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        ProgressDialogFragment.dismissDialog(getChildFragmentManager());
    }

    @Override
    public void showCountdown(int cd) {
        if (getActivity() == null) {
            return;
        }

        ToastUtils.makeToast(getActivity(), getString(cd)).show();
    }

    @Override
    public void showTip(String message, int errno) {
        // A message carrying the identity marker is ignored before any other check, even while the
        // fragment is attached.
        if (!TextUtils.isEmpty(message) && message.contains("operator_login_identify")) {
            return;
        }

        if (!isAdded() || getActivity() == null) {
            return;
        }

        String defaultTip = getResources().getString(R.string.passport_operator_login_dialog_text);

        boolean identityFragmentVisible = false;

        // Checks whether the fragment tagged "identify" is visible; if it is, this sheet stays
        // shown and the cancel button does not back out.
        if (activity instanceof LoginActivity) {
            IdentityVerificationFragment currFrag = (IdentityVerificationFragment) (((LoginActivity)
                    activity).getSupportFragmentManager().findFragmentByTag("identify"));
            if (currFrag != null && currFrag.isVisible()) {
                identityFragmentVisible = true;
            }
        }

        if (TextUtils.isEmpty(message)) {
            message = defaultTip;
        }

        // Code 101222 gets retry and other-login buttons. Codes 101190 and 101157 show nothing.
        // Every other code gets other-login and cancel buttons, where only 101144, 101116 and
        // 101223 show the message from the server and the rest show the default text.
        if (errno == 101222) {
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setMessage(message);
            builder.setPositiveText(getResources().getString(R.string.passport_operator_login_dialog_retry));
            builder.setNegativeText(getResources().getString(R.string.passport_operator_login_dialog_other_login));
            builder.setPositiveListener(v -> cancelOperatorLogin(OperatorLoginDialogFragment.this));
            builder.setNegativeListener(v -> gotoOtherLogin(OperatorLoginDialogFragment.this));
            CommonDialog btmDialog = builder.build();
            btmDialog.show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
            if (!identityFragmentVisible && getDialog() != null) {
                // hide() keeps the sheet attached but invisible behind the new dialog, unlike a
                // dismiss.
                getDialog().hide();
            }
        } else if (errno != 101190 && errno != 101157) {
            String tip = errno == 101144 || errno == 101116 || errno == 101223 ? message : defaultTip;
            CommonDialog.Builder builder = new CommonDialog.Builder();
            builder.setMessage(tip);
            builder.setPositiveText(getResources().getString(R.string.passport_operator_login_dialog_other_login));
            builder.setNegativeText(getResources().getString(R.string.passport_operator_login_dialog_cancel));
            builder.setPositiveListener(v -> {
                gotoOtherLogin(OperatorLoginDialogFragment.this);
            });
            // identityFragmentVisible is reassigned above, so the lambda needs this effectively
            // final copy; it keeps the value from when the tip was shown.
            boolean finalIdentityFragmentVisible = identityFragmentVisible;
            builder.setNegativeListener(v -> {
                if (!(activity instanceof LoginActivity)) {
                    return;
                }
                if (finalIdentityFragmentVisible) {
                    return;
                }
                ((LoginActivity) activity).onBackPressed();
            });
            CommonDialog btmDialog = builder.build();
            btmDialog.show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
            if (!identityFragmentVisible && getDialog() != null) {
                getDialog().hide();
            }

        }
    }

    /**
     * Builds a fixed-size tip popup each call and stores it in mTipPopup. Below Android M, the
     * inflated view's background is cleared and the drawable is set on the popup instead. A y
     * offset of minus the popup height moves it up so that it overlaps the anchor's bottom edge.
     */
    public void showTipPopup(View contentView, int offsetX) {
        int layoutResId = PaladinReporter.reportValue(R.layout.passport_operator_login_dialog_popupwindow_bg);
        Context context = getContext();
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(layoutResId, null);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.setBackground(null);
        }

        mTipPopup = new PopupWindow(view, Utils.dp2px(context, POPUPWINDOW_TIP_WIDTH), Utils.dp2px(context, POPUPWINDOW_TIP_HEIGHT));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int drawableRes = PaladinReporter.reportValue(R.drawable.passport_operator_login_dialog_tip_bg);
            Drawable drawable = getResources().getDrawable(drawableRes);
            mTipPopup.setBackgroundDrawable(drawable);
        }

        mTipPopup.showAsDropDown(contentView, offsetX, -Utils.dp2px(context, POPUPWINDOW_TIP_HEIGHT));
        // These flags are changed after the popup is showing, so update() is what applies them to
        // the visible window.
        mTipPopup.setFocusable(false);
        mTipPopup.setOutsideTouchable(true);
        mTipPopup.update();
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message) && message.length() >= 11) {
            phoneNumberView.setText(CidUtils.formatPhoneNumber(message));
            String url = SSOSharePrefrenceHelper.getAvatarUrl(getContext(), message);
            if (!TextUtils.isEmpty(url)) {
                PluginRegistry.getInstance().getAvatarLoader().loadAvatar(url, new AvatarTarget());
            } else {
                if (portraitView != null) {
                    portraitView.setImageResource(defaultAvatarRes);
                }
            }
        }
    }

    public final class BackKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Acts only on ACTION_UP so one press closes once, and returns false so the dialog's
            // own back handling still runs.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                LoginPageReporter.getInstance().reportClose(activity, 2);
                closeDialog();
            }
            LogUtils.logInfo("OperatorLoginDialogFragment.OperatorLoginDialogOnKeyListener.onKey", "", "");
            return false;
        }
    }

    /**
     * Loader callbacks that write into portraitView only while that view exists.
     */
    public final class AvatarTarget extends AvatarLoadCallback {

        @Override
        public void setDefaultAvatar() {
            if (portraitView != null) {
                portraitView.setImageResource(defaultAvatarRes);
            }
        }

        @Override
        public void setAvatarBitmap(Bitmap bitmap) {
            if (portraitView != null) {
                portraitView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void requestAvatarSize(SizeReadyCallback cb) {
            // Asks for a square image 70 dp wide, converted to pixels for the current context.
            cb.onSizeReady(Utils.dp2px(getContext(),
                    STANDARD_AVATAR_WIDTH), Utils.dp2px(getContext(),
                    STANDARD_AVATAR_WIDTH));
        }
    }
}

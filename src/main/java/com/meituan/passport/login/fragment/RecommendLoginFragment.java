/*
 * Shows a login page for one recommended user and runs the login type chosen for that user.
 * initData resolves the RecommendBean from the arguments or from the latest stored user, reads the
 * login type from RecommendHelper and picks a presenter by that type. initViews then reads the
 * same loginType and recommendBean to fill in the avatar, masked phone, password field and button
 * label. A click reaches onLoginClick, which either starts an OAuth login (types 600 and 700) or
 * builds request params and executes the presenter. The presenter's results come back through
 * onSuccess and onError. Most methods first offer the call to PatchProxy and skip their own body
 * when it reports support.
 */
package com.meituan.passport.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.MultiCallbackAdapter;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.dialogs.LoginPasswordRetrieve;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.exception.skyeyemonitor.module.RecommendLoginMonitor;
import com.meituan.passport.login.AvatarLoadCallback;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.login.fragment.presenter.AccountLoginPresenter;
import com.meituan.passport.login.fragment.presenter.LoginFragmentPresenter;
import com.meituan.passport.login.fragment.presenter.LoginView;
import com.meituan.passport.login.fragment.presenter.RecommendLoginPresenter;
import com.meituan.passport.login.fragment.presenter.SmsCodePresenter;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.RecommendOauthItem;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.pojo.request.BaseRequest;
import com.meituan.passport.pojo.request.RecommendMobileParams;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.presenter.Presenter;
import com.meituan.passport.utils.ActivityResultHelper;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.CidUtils;
import com.meituan.passport.utils.FragmentConfig;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.NavBarUtils;
import com.meituan.passport.utils.OauthLoginHelper;
import com.meituan.passport.utils.PassportFlags;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportRoundImageView;
import com.meituan.passport.view.PwdInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.kga.R;

public class RecommendLoginFragment extends BasePassportFragment
        implements LoginView {
    /**
     * Shared by all instances; when PatchProxy reports support for a method id with this value,
     * that method's body is replaced by the dispatched call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * User the page is built for, set only through setRecommendBean. It can stay null when no
     * latest user exists, and then initViews skips the avatar, phone and type-specific setup.
     */
    public RecommendBean recommendBean;
    /**
     * Login type code from RecommendHelper: 100 shows the password field, 300, 400 and 500 share
     * one path, 600 and 700 take OAuth, and any other value uses SmsCodePresenter.
     */
    public int loginType;
    /**
     * Chosen by initPresenter from loginType; it stays null for 600 and 700, which bypass it.
     */
    public LoginFragmentPresenter presenter;
    public PassportRoundImageView avatarImage;
    public TextView avatarTitle;
    public TextView maskPhoneText;
    public PwdInputView passwordInputView;
    public TextView inputErrorHint;
    public PassportButton loginButton;
    public TextView otherLoginTypeView;
    /**
     * Read as the password when onLoginClick builds AccountLoginParams for type 100.
     */
    public String password;
    /**
     * OAuth entry for types 600 and 700, resolved by loadOauthItem in initViews or lazily on
     * click.
     */
    public RecommendOauthItem oauthItem;
    public TextView privacyMessage;
    /**
     * True when the arguments carry key.bundle.from.multi. It focuses the password input at once,
     * hides the other-login link and the term text, and switches analytics to the group page ids.
     */
    public boolean fromMulti;
    /**
     * Created in the constructor so that initViews can bind it to the password input for type 100.
     */
    public RecommendPwdInputListener inputListener;

    @Override
    public final void onError(@NonNull ApiException e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3339825)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3339825);
            return;
        }
        int i = e.code;
        // Only code 101005 is handled; every other error returns without changing the UI.
        if (i != 101005) {
            return;
        }
        // With no extra message, the error text goes into inputErrorHint if that view exists and
        // the message is non-empty. With an extra message, a password-retrieve dialog is shown
        // instead.
        if (TextUtils.isEmpty(e.getExtraMessage())) {
            if (inputErrorHint == null || TextUtils.isEmpty(e.getMessage())) {
                return;
            }
            inputErrorHint.setText(e.getMessage());
            inputErrorHint.setVisibility(View.VISIBLE);
            return;
        }
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 2261046)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 2261046);
            return;
        }
        LoginPasswordRetrieve loginPasswordRetrieve = new LoginPasswordRetrieve();
        loginPasswordRetrieve.setRetrieveListener(new PasswordRetrieveListener(this));
        loginPasswordRetrieve.showDialog(getFragmentManager(), "errorMessageTv");
    }

    @Override
    public final void onSuccess(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14262363)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14262363);
            return;
        }
        // Only SmsRequestCode results are handled, and only while the fragment is added, so a
        // callback arriving after detach does nothing.
        if (obj instanceof SmsRequestCode) {
            SmsRequestCode smsRequestCode = (SmsRequestCode) obj;
            if (isAdded()) {
                // Phone and country code default to empty and the auth-confirm flag to false
                // unless the presenter is an SmsCodePresenter. loginAuthConfirm is read only when
                // its params are RecommendMobileParams.
                String str = "";
                String str2 = str;
                boolean z = false;
                LoginFragmentPresenter loginFragmentPresenter = this.presenter;
                if (loginFragmentPresenter instanceof SmsCodePresenter) {
                    SmsCodePresenter smsCodePresenter = (SmsCodePresenter) loginFragmentPresenter;
                    if (smsCodePresenter.getParams() instanceof RecommendMobileParams) {
                        z = ((RecommendMobileParams) smsCodePresenter.getParams()).loginAuthConfirm;
                    }
                    // getParam unwraps the Mobile that onLoginClick wrapped with
                    // ClickActionFactory.create.
                    str = smsCodePresenter.getParams().mobile.getParam().number;
                    str2 = smsCodePresenter.getParams().mobile.getParam().countryCode;
                }
                LogUtils.log("RecommendLoginFragment.handleLoginSuccess", ("mobile = " + str), "countryCode = " + str2);
                FragmentConfig fragmentConfig = new FragmentConfig();
                fragmentConfig.setPhoneNumber(str);
                fragmentConfig.setCountryCode(str2);
                fragmentConfig.setAction(smsRequestCode.action);
                fragmentConfig.setRequestCodeValue(smsRequestCode.value);
                // The code-type flag is true only when the response type equals 1; for example,
                // type 2 gives false.
                fragmentConfig.setCodeTypeFlag(smsRequestCode.type == 1);
                Bundle b = fragmentConfig.build();
                // Put straight into the built bundle, alongside the FragmentConfig values, so the
                // verify page receives it too.
                b.putBoolean("loginAuthConfirm", z);
                Utils.navigateTo(getActivity(), LoginNavigateType.DynamicVerify.navigationId(), b);
            }
        }
    }

    @Override
    public final void initData(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1593096)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1593096);
            return;
        }
        Bundle arguments = getArguments();
        RecommendBean recommendBean = null;
        // Arguments are optional; without them, or without the bean key, the latest stored user is
        // used.
        if (arguments != null && arguments.containsKey("key.bundle.bean")) {
            try {
                recommendBean = arguments.getParcelable("key.bundle.bean");
            } catch (Exception e) {
                // the multi-recommend flag is not read when the bean cannot be restored
                setRecommendBean(recommendBean == null ? RecommendUserManager.getInstance().getLatestUser() : recommendBean);
                this.loginType = RecommendHelper.getInstance().getRecommendShowType();
                initPresenter();
                return;
            }
            // A failed read leaves fromMulti at false.
            try {
                this.fromMulti = arguments.getBoolean("key.bundle.from.multi");
            } catch (Exception e) {
            }
        }
        // Falls back to RecommendUserManager's latest user, which may itself be null.
        if (recommendBean == null) {
            recommendBean = RecommendUserManager.getInstance().getLatestUser();
        }
        setRecommendBean(recommendBean);
        // loginType must be set before initPresenter, which switches on it.
        this.loginType = RecommendHelper.getInstance().getRecommendShowType();
        initPresenter();
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14351961)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14351961);
            return;
        }
        this.avatarImage = (PassportRoundImageView) view.findViewById(R.id.avatar_image);
        this.avatarTitle = (TextView) view.findViewById(R.id.avatar_title);
        this.maskPhoneText = (TextView) view.findViewById(R.id.mask_phone_num_text);
        this.passwordInputView = (PwdInputView) view.findViewById(R.id.password_input_area);
        // This type name feeds the password input label, the show log, the risk lookup and the
        // button description below.
        String apiTypeToString = RecommendUserManager.getInstance().apiTypeToString(this.loginType);
        this.passwordInputView.setValue(apiTypeToString, "密码", "账号密码登录");
        // The password input takes focus straight away only when the page was opened from the
        // multi-user list.
        if (this.fromMulti) {
            this.passwordInputView.requestInputFocus();
        }
        this.loginButton = (PassportButton) view.findViewById(R.id.login_button_area);
        this.inputErrorHint = (TextView) view.findViewById(R.id.input_error_hint);
        this.otherLoginTypeView = (TextView) view.findViewById(R.id.layout_other_login_type);
        this.privacyMessage = (TextView) view.findViewById(R.id.privacy_agreement_message);
        // avatar, login button and layout are only set up when a recommended user exists
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 1100890)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 1100890);
        } else if (this.recommendBean != null) {
            // The avatar loads only for a non-empty URL, and the callback places the image into
            // avatarImage.
            if (!TextUtils.isEmpty(this.recommendBean.avatarUrl)) {
                PluginRegistry.getInstance().getImageLoader().loadImage(this.recommendBean.avatarUrl, new AvatarLoadCallback(this.avatarImage));
            }
            // The name is hidden when it is empty or when isSystemUsername is 1. The visibility
            // set here later decides the top margin for type 100.
            if (!TextUtils.isEmpty(this.recommendBean.userName) && this.recommendBean.isSystemUsername != 1) {
                this.avatarTitle.setText(this.recommendBean.userName);
            } else {
                this.avatarTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(this.recommendBean.phoneNum)) {
                // Shown masked; an empty phone leaves the layout's text in place.
                this.maskPhoneText.setText(CidUtils.maskPhoneNumber(this.recommendBean.phoneNum));
            }
            int i = this.loginType;
            // Type branches: 100 shows the password field. 300, 400 and 500 hide it and use the
            // mobile-login label. 600 and 700 hide it and load the OAuth item. Any other type
            // hides it and uses the SMS label.
            if (i != 100) {
                if (i == 300 || i == 400 || i == 500) {
                    this.passwordInputView.setVisibility(View.GONE);
                    this.loginButton.setText(R.string.passport_recommend_mobile_login);
                } else if (i == 600 || i == 700) {
                    loadOauthItem(i);
                    this.passwordInputView.setVisibility(View.GONE);
                    Object[] objArr3 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = RecommendLoginFragment.changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, 7288454)) {
                        PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, 7288454);
                    } else {
                        // Posted to the button's queue, so the runnable runs after initViews
                        // returns rather than inside it.
                        this.loginButton.post(new LoadOauthRunnable(this));
                    }
                } else {
                    this.passwordInputView.setVisibility(View.GONE);
                    this.loginButton.setText(R.string.passport_sms_login);
                }
            } else {
                this.passwordInputView.requestFocus();
                this.passwordInputView.setVisibility(View.VISIBLE);
                this.loginButton.setText(R.string.passport_password_login);
                // The input listener is bound only here, so only type 100 connects the password
                // input to it.
                this.passwordInputView.bindParamSource(this.inputListener);
            }
            // place the phone text and login button relative to the screen height
            int adjustType = this.loginType;
            Object[] objArr4 = {Integer.valueOf(adjustType)};
            ChangeQuickRedirect changeQuickRedirect4 = RecommendLoginFragment.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect4, 3284845)) {
                PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect4, 3284845);
            } else {
                // Worked numbers for a screen height of 2000 px: type 100 with a visible title
                // gives a phone top margin of 400, and 300 without a title. Other types give 666
                // for the phone and 280 for the button. A height of 0 or less uses fixed dp values
                // instead, and type 100 never moves the button.
                boolean z = this.avatarTitle.getVisibility() == View.VISIBLE;
                int b = NavBarUtils.getScreenHeight(getContext());
                LogUtils.log("adJustUI", "screenHeight = " + b, "");
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.maskPhoneText.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.loginButton.getLayoutParams();
                if (adjustType == 100) {
                    if (b <= 0) {
                        marginLayoutParams.topMargin = Utils.dp2px(getContext(), 129.0f);
                    } else if (z) {
                        marginLayoutParams.topMargin = b / 5;
                    } else {
                        marginLayoutParams.topMargin = (b * 3) / 20;
                    }
                } else if (b <= 0) {
                    marginLayoutParams.topMargin = Utils.dp2px(getContext(), 245.0f);
                    marginLayoutParams2.topMargin = Utils.dp2px(getContext(), 114.0f);
                } else {
                    marginLayoutParams.topMargin = b / 3;
                    marginLayoutParams2.topMargin = (b * 7) / 50;
                }
            }
            Object[] objArr5 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect5 = RecommendLoginFragment.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr5, this, changeQuickRedirect5, 5158520)) {
                PatchProxy.accessDispatch(objArr5, this, changeQuickRedirect5, 5158520);
            } else if (this.passwordInputView.getVisibility() == View.VISIBLE) {
                // Text-change callbacks are attached only while the password input is visible,
                // which after the branches above means type 100.
                this.passwordInputView.addTextChangeListener(new MultiCallbackAdapter(this, 3));
            }
        }
        // This block runs whether or not a recommended user exists, so the button and the
        // other-login link are wired in both cases.
        Object[] objArr6 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect6 = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr6, this, changeQuickRedirect6, 12020730)) {
            PatchProxy.accessDispatch(objArr6, this, changeQuickRedirect6, 12020730);
        } else {
            this.loginButton.setClickAction(new RecommendLoginClickAction(this));
            Object[] objArr7 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect7 = RecommendLoginFragment.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr7, this, changeQuickRedirect7, 11093091)) {
                PatchProxy.accessDispatch(objArr7, this, changeQuickRedirect7, 11093091);
            } else if (this.fromMulti) {
                // In multi mode the other-login link keeps its space but is invisible and gets no
                // listener.
                this.otherLoginTypeView.setVisibility(View.INVISIBLE);
            } else {
                this.otherLoginTypeView.setOnClickListener(new OtherAccountLoginClickListener(this));
            }
        }
        // The term text is chosen by the same login type.
        showTermText(this.loginType);
        Object[] objArr8 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect8 = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr8, this, changeQuickRedirect8, 3761732)) {
            PatchProxy.accessDispatch(objArr8, this, changeQuickRedirect8, 3761732);
        } else if (!this.fromMulti) {
            // The recommend-show event is logged only outside multi mode.
            BabelLogger.logRecommendShow(RecommendUserManager.getInstance().apiTypeToString(this.loginType));
        }
        // Runs after the masked phone has been set, so the risk marker is appended to that text.
        setupPhoneRiskView(this.maskPhoneText, apiTypeToString, LoginPageReporter.getInstance().isPhoneRisk(apiTypeToString));
        // Runs last so that the description uses the button label chosen above, for example the
        // password-login label followed by the type name.
        setupLoginButton(this.loginButton, apiTypeToString);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), intent};
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14813198)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14813198);
            return;
        }
        // The privacy before and after calls bracket the handling. Request code 1 goes to
        // ActivityResultHelper tagged as a recommend login, and any other code goes to the base
        // class.
        PrivacyAopHelper.beforeActivityResult();
        if (i == 1) {
            ActivityResultHelper.handleResult(this, LoginRecord.LoginType.RECOMMEND.uniqueCode(), i, i2, intent);
        } else {
            super.onActivityResult(i, i2, intent);
        }
        PrivacyAopHelper.afterActivityResult();
    }

    @Override
    public final void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6996516)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6996516);
            return;
        }
        super.onDestroy();
        // The presenter is null for types 600 and 700, hence the check.
        Presenter presenter = this.presenter;
        if (presenter != null) {
            presenter.destroy();
        }
        Utils.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2567660)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2567660);
            return;
        }
        // The page-show log is written before super.onResume.
        BabelLogger.logPageShow(LoginPageReporter.pageName);
        super.onResume();
        // Multi mode reports a group page view. A MultipleRecommendFragment subclass reports
        // nothing here, and every other page reports through LoginPageReporter.
        if (this.fromMulti) {
            AnalyticsHelper.reportPageView(this, "c_group_e84oft53", null);
        } else if (!(this instanceof MultipleRecommendFragment)) {
            // The id provider may be absent, which gives an empty id.
            String e = PluginRegistry.getInstance().getIdProvider() != null ? PluginRegistry.getInstance().getIdProvider().getId() : "";
            int i = this.loginType;
            // Only types 300, 400 and 500 pass the parsed id. An empty or non-numeric id parses to
            // -999, the same value every other type sends.
            if (i == 300 || i == 400 || i == 500) {
                LoginPageReporter.getInstance().reportPageView(getActivity(), LoginPageReporter.pageName, NumberUtils.parseInt(e, -999));
            } else {
                LoginPageReporter.getInstance().reportPageView(getActivity(), LoginPageReporter.pageName, -999);
            }
        }
    }

    @Override
    public int getLayoutId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        // Returns the recommend layout after passing its id through PaladinReporter.reportValue.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9338255) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9338255)).intValue() : PaladinReporter.reportValue(R.layout.passport_fragment_recommend);
    }

    public final void initPresenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14868475)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14868475);
            return;
        }
        // Types 600 and 700 get no presenter because onLoginClick starts OAuth for them.
        int i = this.loginType;
        if (i == 100) {
            this.presenter = new AccountLoginPresenter(this, this);
        } else if (i == 300 || i == 400 || i == 500) {
            this.presenter = new RecommendLoginPresenter(this, this);
        } else if (i != 600 && i != 700) {
            this.presenter = new SmsCodePresenter(this, this);
        }
    }

    public final void loadOauthItem(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8143784)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8143784);
            return;
        }
        // The item is derived from the type's api name and kept for onLoginClick.
        this.oauthItem = RecommendOauthItem.from(RecommendUserManager.getInstance().apiTypeToString(i));
    }

    public final void onLoginClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4069055)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4069055);
            return;
        }
        // The click is logged and the recommend-off flag is cleared before either login path
        // starts.
        BabelLogger.logRecommendClick(RecommendUserManager.getInstance().apiTypeToString(this.loginType), "点击");
        RecommendHelper.getInstance().setRecommendOff(false);
        // Called on every click, before any login result is known.
        RecommendLoginMonitor.reportLoginFailure();
        int i = this.loginType;
        // Types 600 and 700 go to OAuth with the item's type and name and never touch the
        // presenter. Other types need a presenter, and without one the click does nothing more.
        if (i == 600 || i == 700) {
            if (this.oauthItem == null) {
                loadOauthItem(i);
            }
            RecommendOauthItem recommendOauthItem = this.oauthItem;
            // oauthItem comes from loadOauthItem in initViews for these types, or is loaded above.
            OauthLoginHelper.startOauthLogin(this, recommendOauthItem.type, recommendOauthItem.name);
        } else if (this.presenter != null) {
            Object[] objArr2 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = RecommendLoginFragment.changeQuickRedirect;
            BaseRequest baseRequest = null;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 9458426)) {
                baseRequest = (BaseRequest) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 9458426);
            } else {
                // The same RecommendHelper ticket goes into whichever params are built.
                String ticket = RecommendHelper.getInstance().getTicket();
                int i3 = this.loginType;
                // Type 100 builds AccountLoginParams from the stored password. Types 300 to 700
                // build nothing here, so setParams receives null. Any other type builds
                // RecommendMobileParams from the bean's phone.
                if (i3 != 100) {
                    if (i3 != 300 && i3 != 400 && i3 != 500 && i3 != 600 && i3 != 700) {
                        if (this.recommendBean == null) {
                            // Without a recommended user the click stops here, before the
                            // presenter runs or any click is reported.
                            return;
                        }
                        RecommendMobileParams recommendMobileParams = new RecommendMobileParams();
                        // Both the phone number and the country code are split out of the single
                        // phoneNum string.
                        recommendMobileParams.mobile = ClickActionFactory.create(new Mobile(Utils.getPhoneNumber(this.recommendBean.phoneNum), Utils.getCountryCode(this.recommendBean.phoneNum)));
                        recommendMobileParams.ticket = ClickActionFactory.create(ticket);
                        baseRequest = recommendMobileParams;
                    }
                } else {
                    AccountLoginParams accountLoginParams = new AccountLoginParams();
                    accountLoginParams.password = ClickActionFactory.create(this.password);
                    accountLoginParams.ticket = ClickActionFactory.create(ticket);
                    baseRequest = accountLoginParams;
                }
            }
            this.presenter.setParams(baseRequest);
            this.presenter.execute();
            // Analytics differ by mode: a group module click in multi mode, otherwise a login
            // report and a click report with id -999.
            if (this.fromMulti) {
                AnalyticsHelper.reportModuleClick(this, "b_group_p299y58u_mc", "c_group_e84oft53", null);
            } else {
                LoginPageReporter.getInstance().reportLoginClick(getActivity(), true, "-999");
                LoginPageReporter.getInstance().reportClick(getActivity(), "-999", "login");
            }
        }
    }

    public final void setRecommendBean(RecommendBean recommendBean) {
        Object[] objArr = {recommendBean};
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 189265)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 189265);
            return;
        }
        // Also stored in the RecommendHelper singleton, so other code reading it from there sees
        // the same user, including null.
        this.recommendBean = recommendBean;
        RecommendHelper.getInstance().setRecommendBean(recommendBean);
    }

    public final void showTermText(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15220828)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15220828);
            return;
        }
        // Nothing is shown when terms are disabled, when the view is missing or in multi mode.
        if (PassportFlags.isTermEnabled()) {
            View view = this.privacyMessage;
            if (view == null || this.fromMulti) {
                return;
            }
            view.setVisibility(View.VISIBLE);
            // Default term string, replaced for 300, 400 and 500; for example, 400 picks the
            // telecom term and 100 keeps the default.
            int i2 = R.string.passport_recommend_login_term;
            if (i != 300) {
                if (i == 400) {
                    i2 = R.string.passport_recommend_telecom_term;
                } else if (i == 500) {
                    i2 = R.string.passport_recommend_unicom_term;
                }
            } else {
                i2 = R.string.passport_recommend_mobile_term;
            }
            if (i2 != 0) {
                this.privacyMessage.setText(i2);
            }
            // The link movement method makes the URL spans clickable, and SpannableHelper then
            // colours them with textColorSecondary.
            this.privacyMessage.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableHelper.setColoredUrlSpans(this.privacyMessage, getResources().getColor(R.color.textColorSecondary));
        }
    }

    static {
        // Registers this class id with PaladinReporter when the class loads.
        PaladinReporter.reportId(4113473374438804656L);
    }

    /** Marks the masked phone when the phone of this login type was flagged as risky. */
    public final void setupPhoneRiskView(TextView phoneView, String apiType, boolean risky) {
        if (phoneView != null && risky) {
            // Appends to whatever text the view shows at call time.
            phoneView.setText(phoneView.getText() + " (!)");
        }
    }

    /** Describes the login button by the login type for accessibility. */
    public final void setupLoginButton(PassportButton button, String apiType) {
        if (button != null) {
            // For a label "Login" and an apiType "x", the description becomes "Login x".
            button.setContentDescription(button.getText() + " " + apiType);
        }
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so the page's state
     * comes from the arguments read in initData.
     */
    public RecommendLoginFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RecommendLoginFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6479593)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6479593);
            return;
        }
        this.inputListener = new RecommendPwdInputListener(this, 0);
    }
}

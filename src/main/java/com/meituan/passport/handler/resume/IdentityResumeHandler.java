/*
 * Turns certain login API errors into an identity-verification step. handleResumeError picks out
 * three error codes, reports the failure, and shows an IdentityVerificationFragment; that
 * fragment's result observable replaces the failed login stream. The constructors fix the login
 * context (login type, action, mobile, country code, tokens, app id) for the different login
 * paths. showIdentityVerification copies that context, plus data parsed from the error's JSON
 * payload, into the fragment's arguments. reportLoginError runs before any verification decision,
 * so the metrics are sent even when verification is skipped or the activity is finishing.
 */
package com.meituan.passport.handler.resume;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.passport.BaseLoginActivity;
import com.meituan.passport.IdentityVerificationFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.converter.UserConverter;
import com.meituan.passport.country.CountryManager;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.exception.skyeyemonitor.module.IdentifyVerifyHitMonitor;
import com.meituan.passport.pojo.SecondaryCheckConfirmData;
import com.meituan.passport.pojo.SecondaryCheckData;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import rx.Observable;

public final class IdentityResumeHandler extends ResumeHandler<User> {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6119570726052054760L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public String action;
    public String accessToken;
    /**
     * When false, codes 101159 and 101320 end the stream quietly instead of showing verification;
     * only the (activity, action) constructor sets it false.
     */
    public boolean allowVerify;
    public String appId;
    public UserConverter converter;
    public String countryCode;
    public String extraToken;
    public String loginType;
    public String mobile;
    public String operator;

    public IdentityResumeHandler(FragmentActivity fragmentActivity, ClickActionFactory clickActionFactory, UserConverter userConverter) {
        super(fragmentActivity);
        // When PatchProxy reports a redirect for this method's id, the call goes to it and the
        // rest of the body is skipped, leaving the fields unset; every constructor and method in
        // this class starts with the same check.
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, clickActionFactory, "account", userConverter, "login"}, this, changeQuickRedirect, 15967331)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, clickActionFactory, "account", userConverter, "login"}, this, changeQuickRedirect, 15967331);
            return;
        }
        this.allowVerify = true;
        // Mobile number and country code come from the click-action factory through
        // CountryManager, so they reach the fragment's arguments in the 101159/101320 branch;
        // login type and action are fixed for account login.
        this.mobile = CountryManager.getMobile(clickActionFactory);
        this.countryCode = CountryManager.getCountryCode(clickActionFactory);
        this.loginType = "account";
        this.converter = userConverter;
        this.action = "login";
    }

    /**
     * The caller supplies every value; no token field is set, so accessToken, extraToken, operator
     * and appId stay null in the bundle.
     */
    public IdentityResumeHandler(FragmentActivity fragmentActivity, String mobile, String countryCode, String loginType, UserConverter userConverter, String action) {
        super(fragmentActivity);
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, mobile, countryCode, loginType, userConverter, action}, this, changeQuickRedirect, 4058353)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, mobile, countryCode, loginType, userConverter, action}, this, changeQuickRedirect, 4058353);
            return;
        }
        this.allowVerify = true;
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.loginType = loginType;
        this.converter = userConverter;
        this.action = action;
    }

    /**
     * Mobile and country code are set to empty strings, which showIdentityVerification skips, so
     * the bundle carries no mobile or country code keys; only accessToken and appId are set among
     * the token fields.
     */
    public IdentityResumeHandler(FragmentActivity fragmentActivity, String loginType, String accessToken, String appId, UserConverter userConverter) {
        super(fragmentActivity);
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, "", "", loginType, accessToken, appId, userConverter, "login"}, this, changeQuickRedirect, 6657199)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, "", "", loginType, accessToken, appId, userConverter, "login"}, this, changeQuickRedirect, 6657199);
            return;
        }
        this.allowVerify = true;
        this.mobile = "";
        this.countryCode = "";
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.appId = appId;
        this.converter = userConverter;
        this.action = "login";
    }

    /**
     * Login type is fixed to its own constant here, and this is the only constructor that sets
     * extraToken and operator alongside the access token and app id.
     */
    public IdentityResumeHandler(FragmentActivity fragmentActivity, String accessToken, String extraToken, String operator, String appId, UserConverter userConverter) {
        super(fragmentActivity);
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, "", "", "china_unicom", accessToken, extraToken, operator, appId, userConverter, "login"}, this, changeQuickRedirect, 6121667)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, "", "", "china_unicom", accessToken, extraToken, operator, appId, userConverter, "login"}, this, changeQuickRedirect, 6121667);
            return;
        }
        this.allowVerify = true;
        this.mobile = "";
        this.countryCode = "";
        this.loginType = "china_unicom";
        this.accessToken = accessToken;
        this.extraToken = extraToken;
        this.operator = operator;
        this.appId = appId;
        this.converter = userConverter;
        this.action = "login";
    }

    /**
     * Mobile, country code and tokens stay null; a null mobile or country code is skipped by the
     * TextUtils.isEmpty checks, while null tokens are stored as null values in the bundle.
     */
    public IdentityResumeHandler(FragmentActivity fragmentActivity, String loginType, UserConverter userConverter, String action) {
        super(fragmentActivity);
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, loginType, userConverter, action}, this, changeQuickRedirect, 9961658)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, loginType, userConverter, action}, this, changeQuickRedirect, 9961658);
            return;
        }
        this.allowVerify = true;
        this.loginType = loginType;
        this.converter = userConverter;
        this.action = action;
    }

    /**
     * The only constructor that disables verification, and it leaves converter null; codes 101159
     * and 101320 then complete the stream with no User, while 101285 still shows the page.
     */
    public IdentityResumeHandler(FragmentActivity fragmentActivity, String action) {
        super(fragmentActivity);
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, action, "dynamic"}, this, changeQuickRedirect, 12924451)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, action, "dynamic"}, this, changeQuickRedirect, 12924451);
            return;
        }
        this.allowVerify = false;
        this.action = action;
        this.loginType = "dynamic";
    }

    @Override
    public final Observable<User> handleResumeError(ApiException apiException, FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{apiException, fragmentActivity}, this, changeQuickRedirect, 2559307)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{apiException, fragmentActivity}, this, changeQuickRedirect, 2559307);
        }
        // Example: a 101320 error on a handler built with (activity, action) turns recommendations
        // off, reports, and returns Observable.empty(). The same error from an account-login
        // handler on a live activity shows the verification fragment. Any other code is re-emitted
        // unchanged, so the next handler in the chain can try it.
        switch (apiException.code) {
            case 101159:
            case 101320:
                RecommendHelper.getInstance().setRecommendOff(true);
                reportLoginError(apiException, fragmentActivity);
                if (!this.allowVerify) {
                    return Observable.empty();
                }
                // A finishing activity can't host the fragment, so the original error is passed on
                // instead.
                if (fragmentActivity.isFinishing()) {
                    return Observable.error(apiException);
                }
                return showIdentityVerification(apiException, fragmentActivity);
            // This code skips both the allowVerify and isFinishing checks and goes straight to the
            // verification page.
            case 101285:
                RecommendHelper.getInstance().setRecommendOff(true);
                reportLoginError(apiException, fragmentActivity);
                return showIdentityVerification(apiException, fragmentActivity);
            default:
                return Observable.error(apiException);
        }
    }

    /**
     * Records a hit on the identify-verify monitor, then failure and attempt reports (attempt
     * count 1) tagged with loginType and action; the result report is sent only when the activity
     * is not a BaseLoginActivity.
     */
    public final void reportLoginError(ApiException apiException, FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{apiException, fragmentActivity}, this, changeQuickRedirect, 6237702)) {
            PatchProxy.accessDispatch(new Object[]{apiException, fragmentActivity}, this, changeQuickRedirect, 6237702);
            return;
        }
        IdentifyVerifyHitMonitor.reportIdentifyVerifyHitSuccess();
        LoginPageReporter.getInstance().reportLoginFailure(fragmentActivity, apiException.code, this.loginType, this.action);
        LoginPageReporter.getInstance().reportLoginAttempt(fragmentActivity, this.loginType, this.action, 1);
        if (!(fragmentActivity instanceof BaseLoginActivity)) {
            LoginPageReporter.getInstance().reportLoginResult(fragmentActivity, this.loginType, this.action, apiException.code);
        }
    }

    public final Observable<User> showIdentityVerification(ApiException apiException, FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{apiException, fragmentActivity}, this, changeQuickRedirect, 11858001)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{apiException, fragmentActivity}, this, changeQuickRedirect, 11858001);
        }
        // The arguments carry the error code and message in both branches; the rest depends on
        // which payload shape the code implies.
        IdentityVerificationFragment identityVerificationFragment = new IdentityVerificationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_code", apiException.code);
        bundle.putString("bundle_key_exception_msg", apiException.getMessage());
        int code = apiException.code;
        // Called from handleResumeError this branch means code 101285. The payload is read as
        // SecondaryCheckConfirmData, and only the login type, secondaryRegisterMessage and
        // userTicket are passed on.
        if (code != 101159 && code != 101320) {
            SecondaryCheckConfirmData secondaryCheckConfirmData = null;
            // A redirect for the parse step supplies the data object directly; otherwise a
            // non-empty payload is parsed, and malformed JSON yields an empty object instead of an
            // exception.
            if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, 14535028)) {
                secondaryCheckConfirmData = (SecondaryCheckConfirmData) PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, 14535028);
            } else if (!TextUtils.isEmpty(apiException.data)) {
                try {
                    JsonElement element = new JsonParser().parse(apiException.data);
                    secondaryCheckConfirmData = new Gson().fromJson(element, SecondaryCheckConfirmData.class);
                } catch (Exception e) {
                    secondaryCheckConfirmData = new SecondaryCheckConfirmData();
                }
            }
            // An error without data shows the page with empty values, as a data that fails to parse.
            if (secondaryCheckConfirmData == null) {
                secondaryCheckConfirmData = new SecondaryCheckConfirmData();
            }
            bundle.putString("bundle_key_login_type", this.loginType);
            bundle.putString("secondaryRegisterMessage", secondaryCheckConfirmData.secondaryRegisterMessage);
            bundle.putString("bundle_key_user_ticket", secondaryCheckConfirmData.userTicket);
        } else {
            // For 101159 and 101320 the payload is read as SecondaryCheckData. Its avatar,
            // userName, userTicket, systemUsername, maskMobile, realName and regTime go into the
            // arguments together with the full login context.
            SecondaryCheckData secondaryCheckData = null;
            if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, 637357)) {
                secondaryCheckData = (SecondaryCheckData) PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, 637357);
            } else if (!TextUtils.isEmpty(apiException.data)) {
                try {
                    // Gson parses the string directly here, without the separate JsonParser step
                    // of the other branch; any exception falls back to an empty object.
                    secondaryCheckData = new Gson().fromJson(apiException.data, SecondaryCheckData.class);
                } catch (Exception e) {
                    secondaryCheckData = new SecondaryCheckData();
                }
            }
            // An error without data shows the page with empty values, as a data that fails to parse.
            if (secondaryCheckData == null) {
                secondaryCheckData = new SecondaryCheckData();
            }
            // An empty or null mobile or country code is left out of the bundle, so the fragment
            // sees the key as absent rather than empty.
            if (!TextUtils.isEmpty(this.mobile)) {
                bundle.putString("mobile", this.mobile);
            }
            if (!TextUtils.isEmpty(this.countryCode)) {
                bundle.putString("bundle_key_country_code", this.countryCode);
            }
            bundle.putString("bundle_key_avatar", secondaryCheckData.avatar);
            bundle.putString("bundle_key_username", secondaryCheckData.userName);
            bundle.putString("bundle_key_login_type", this.loginType);
            bundle.putString("bundle_key_user_ticket", secondaryCheckData.userTicket);
            // Token fields are stored even when null; only the two token constructors set
            // accessToken and appId, and only the operator one sets extraToken and operator.
            bundle.putString("bundle_key_accessToken", this.accessToken);
            bundle.putString("bundle_key_extra_token", this.extraToken);
            bundle.putString("bundle_key_operator", this.operator);
            bundle.putString("bundle_key_appid_param", this.appId);
            bundle.putString("bundle_key_action", this.action);
            bundle.putBoolean("bundle_key_is_system_username", secondaryCheckData.systemUsername);
            bundle.putString("bundle_key_mask_mobile", secondaryCheckData.maskMobile);
            bundle.putString("bundle_key_real_name", secondaryCheckData.realName);
            bundle.putString("bundle_key_reg_time", secondaryCheckData.regTime);
        }
        // Logs the verification hit to Babel under the login type and error code before the
        // fragment is shown.
        BabelLogger.logHit(this.loginType, "命中", apiException.code);
        identityVerificationFragment.setArguments(bundle);
        // The fragment gets the converter this handler was built with, which is null only for the
        // (activity, action) constructor.
        identityVerificationFragment.setConverter(this.converter);
        // Inside LoginActivity (when the device type is not 3) or inside BindPhoneActivity, the
        // fragment replaces the content of fragment_container_identify; elsewhere it is added
        // without a container under the same "identify" tag. commitAllowingStateLoss lets the
        // transaction run even after the activity saved its state, where commit() would throw.
        if ((DeviceUtils.getDeviceType() != 3 && (fragmentActivity instanceof LoginActivity)) || (fragmentActivity instanceof BindPhoneActivity)) {
            fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_identify, identityVerificationFragment, "identify").commitAllowingStateLoss();
        } else {
            fragmentActivity.getSupportFragmentManager().beginTransaction().add(identityVerificationFragment, "identify").commitAllowingStateLoss();
        }
        // The caller's stream continues with what this fragment observable emits instead of the
        // original error.
        return identityVerificationFragment.getResultObservable();
    }
}

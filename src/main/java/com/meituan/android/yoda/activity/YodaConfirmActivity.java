/*
 * onCreate registers a DataEntry for the request code and asks YodaNetwork for the page data.
 * onPageInfo fills verifyList and a VerifyConfig, then shows either the single way's page or the
 * list of ways. Pages report back through this activity's IYodaVerifyListener methods. finishWith
 * answers YodaConfirm at most once and then finishes, and onDestroy turns an unanswered close into
 * a cancel.
 */
package com.meituan.android.yoda.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.data.DataEntry;
import com.meituan.android.yoda.data.DataManager;
import com.meituan.android.yoda.data.VerifyConfig;
import com.meituan.android.yoda.fragment.AuthVerifyFragment;
import com.meituan.android.yoda.fragment.BaseFragment;
import com.meituan.android.yoda.fragment.ConfirmListFragment;
import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.android.yoda.fragment.FragmentCallback;
import com.meituan.android.yoda.fragment.InfoErrorFragment;
import com.meituan.android.yoda.fragment.ThirdPartyVerifyFragment;
import com.meituan.android.yoda.fragment.VoicePrintVerifyFragment;
import com.meituan.android.yoda.interfaces.FragmentHost;
import com.meituan.android.yoda.interfaces.ListSwitchListener;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The verification page (action YodaConfirm.ACTION_CONFIRM): it loads the page data of the request
 * code, whose "verifyList" holds the ways of the verification (each a list of steps: "face",
 * "voice", "thirdparty", "auth"); one way is shown at once, several as the list to choose from.
 * It hosts the page of the chosen way and answers YodaConfirm with the page's result; leaving the
 * page before a result is a cancel.
 */
public class YodaConfirmActivity extends YodaBaseActivity implements FragmentHost, ListSwitchListener, IYodaVerifyListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the pages; generateViewId gives it an id so fragment transactions can target it.
     */
    public FrameLayout container;
    /**
     * One entry per way, each holding that way's steps as strings; onPageInfo fills it once.
     */
    public final List<ArrayList<String>> verifyList = new ArrayList<>();
    /** True once YodaConfirm has the result of this verification. */
    public boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        // Registered before the request so that onPageInfo can find the entry and set its
        // VerifyConfig; finishWith removes it again.
        DataManager.put(new DataEntry(requestCode));
        YodaNetwork.getInstance().pageInfo(requestCode, new VerifyListener<YodaResult>() {
            @Override
            public void onSuccess(String code, YodaResult result) {
                onPageInfo(result);
            }

            @Override
            public void onError(String code, Error error) {
                // A failed page-data request ends the activity with an error answer.
                YodaConfirmActivity.this.onError(code, error);
            }
        });
    }

    /** Reads the ways of the page data and shows the first page. */
    @SuppressWarnings("unchecked")
    public void onPageInfo(YodaResult result) {
        // The response can arrive after the user has left; in that case nothing is shown.
        if (isFinishing()) {
            return;
        }
        // A null result or null data reads as an empty map, so verifyList stays empty and the list
        // page is shown with no options.
        Map<String, Object> data = result == null || result.data == null
                ? Collections.<String, Object>emptyMap() : result.data;
        Object list = data.get("verifyList");
        if (list instanceof List) {
            for (Object way : (List<Object>) list) {
                ArrayList<String> steps = new ArrayList<>();
                // A way that is not a list counts as one step: "face" becomes ["face"], while
                // ["face", "auth"] keeps both steps; String.valueOf turns a null step into "null".
                for (Object step : way instanceof List ? (List<Object>) way : Collections.singletonList(way)) {
                    steps.add(String.valueOf(step));
                }
                verifyList.add(steps);
            }
        }
        DataEntry entry = DataManager.get(requestCode);
        if (entry != null) {
            entry.verifyConfig = new VerifyConfig();
            // Only a Boolean true enables restart; a missing value or the string "true" gives
            // false.
            entry.verifyConfig.restartEnabled = Boolean.TRUE.equals(data.get("restartEnabled"));
        }
        // Exactly one way skips the choice; zero or several ways show ConfirmListFragment, holding
        // the same step lists.
        if (verifyList.size() == 1) {
            switchVerifyList(requestCode, 0, null);
        } else {
            ConfirmListFragment listPage = new ConfirmListFragment();
            listPage.options.addAll(verifyList);
            showPage(listPage, false);
        }
    }

    @Override
    public void switchVerifyList(String requestCode, int listIndex, @Nullable Bundle bundleExtra) {
        // Out-of-range indexes and empty ways are ignored, leaving the current page as it is.
        if (listIndex < 0 || listIndex >= verifyList.size() || verifyList.get(listIndex).isEmpty()) {
            return;
        }
        Fragment page;
        // Only the first step of the way picks the page; later steps are not read here.
        switch (verifyList.get(listIndex).get(0)) {
            case "face":
                page = new FaceDetectionFragment();
                break;
            case "voice":
                page = new VoicePrintVerifyFragment();
                break;
            case "thirdparty":
                page = new ThirdPartyVerifyFragment();
                break;
            case "auth":
                page = new AuthVerifyFragment();
                break;
            default:
                // A way this app cannot verify: the page offers the first way of the list.
                InfoErrorFragment.switchIndex = 0;
                page = new InfoErrorFragment();
                Bundle args = new Bundle();
                args.putString("message", verifyList.get(listIndex).get(0));
                page.setArguments(args);
                break;
        }
        // The first page replaces nothing and is not put on the back stack, so back from it leaves
        // the activity; later pages are stacked, so back returns to the previous page.
        showPage(page, getSupportFragmentManager().findFragmentById(container.getId()) != null);
    }

    private void showPage(Fragment page, boolean keepBack) {
        if (page instanceof BaseFragment) {
            BaseFragment verifyPage = (BaseFragment) page;
            verifyPage.requestCode = requestCode;
            // Every BaseFragment page reports its result through this activity's onSuccess,
            // onError and onCancel.
            verifyPage.verifyListener = this;
            verifyPage.eventListener = new FragmentCallback(verifyPage);
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), page);
        if (keepBack) {
            transaction.addToBackStack(null);
        }
        // Allowing state loss lets a page change commit even when the network answer arrives after
        // the activity's state was saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showFragment(Fragment fragment, String tag) {
        // Adds the fragment on top of the current page instead of replacing it, with the tag also
        // naming the back-stack entry.
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }

    @Override
    public void onSuccess(String requestCode, String responseCode) {
        finishWith(responseCode, null);
    }

    @Override
    public void onError(String requestCode, Error error) {
        finishWith(null, error);
    }

    @Override
    public void onCancel(String requestCode) {
        finishWith(null, null);
    }

    private void finishWith(String responseCode, Error error) {
        // Answers only once: a later page result, or the onDestroy cancel after an answer, only
        // finishes the activity.
        if (!answered) {
            answered = true;
            // Removed before answering, so the verification's data is already gone when the
            // listener runs.
            DataManager.remove(requestCode);
            YodaConfirm.answer(requestCode, responseCode, error);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closed by its pages' close buttons or back: the verification was cancelled.
        if (isFinishing() && !answered) {
            // Reaching this point unanswered sends YodaConfirm a cancel, because answer treats a
            // null response together with a null error as cancelled.
            finishWith(null, null);
        }
        super.onDestroy();
    }
}

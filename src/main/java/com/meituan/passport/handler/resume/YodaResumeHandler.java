/*
 * Handles login errors by passing them to ResultHandler. When that returns no error, the caller
 * gets a shared PublishSubject. The subject later receives page data or just completes, depending
 * on the page name ResultHandler's callback reports. An error that ResultHandler returns is
 * emitted as-is.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.ResultHandler;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.utils.ObservableCombiner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import rx.Observable;
import rx.subjects.PublishSubject;

public final class YodaResumeHandler extends ResumeHandler<YodaResult> {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3329871650928200640L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per handler and reused for every handled error; once onCompleted or an error
     * reaches it, a PublishSubject emits nothing further.
     */
    public PublishSubject<YodaResult> resultSubject;

    public YodaResumeHandler(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, this, changeQuickRedirect, 7642915)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity}, this, changeQuickRedirect, 7642915);
        } else {
            this.resultSubject = PublishSubject.create();
        }
    }

    @Override
    public final Observable<YodaResult> handleResumeError(ApiException apiException, final FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{apiException, fragmentActivity}, this, changeQuickRedirect, 16216361)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{apiException, fragmentActivity}, this, changeQuickRedirect, 16216361);
        }
        Throwable error = new ResultHandler(fragmentActivity, new ResultHandler.Callback() {
            @Override
            public final void onResult(String pageName) {
                // Empty page name: the IO-error tip is shown if resources exist, then the subject
                // completes, so subscribers end without a YodaResult.
                if (TextUtils.isEmpty(pageName)) {
                    if (!(fragmentActivity == null || fragmentActivity.getResources() == null)) {
                        new SnackbarBuilder(fragmentActivity, fragmentActivity.getResources().getString(R.string.passport_tips_io_error), 0).show();
                    }
                    YodaResumeHandler.this.resultSubject.onCompleted();
                    return;
                }
                // Otherwise the page-data request, combined with plugins through PageDataFunc,
                // feeds its values and termination straight into the subject.
                ObservableCombiner.combineWithPlugins(new PageDataFunc(pageName)).subscribe(YodaResumeHandler.this.resultSubject);
            }
        }).handle(apiException);
        // Null from handle means the callback path took over the error, so the subject stands in
        // for the failed request.
        if (error == null) {
            return this.resultSubject;
        }
        return Observable.error(error);
    }
}

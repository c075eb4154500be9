/*
 * Runs one face liveness check and reports its result. onViewCreated opens the camera preview and
 * starts the shared face engine with a DetectionCallback. That callback posts each verdict to the
 * main thread as onDetected. A failed face shows a retry-or-leave dialog. A passed face is stored
 * in faceData and sent through a network task, and its VerifyCallback passes the server's answer
 * to hostFragment's verifyListener. State is shared with the click listeners and posted actions
 * through public fields. Their actions dismiss tipDialog, clear dialogShowing, and then call
 * restartDetection or exitDetection.
 */
package com.meituan.android.yoda.fragment.face;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.android.yoda.bean.VideoEncryption;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.fragment.DispatchRunnable;
import com.meituan.android.yoda.fragment.FaceDetectionFragment;
import com.meituan.android.yoda.fragment.FragmentClickListener;
import com.meituan.android.yoda.fragment.ViewClickDispatcher;
import com.meituan.android.yoda.fragment.CloseRetryClickDispatcher;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.widget.tool.CameraReport;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Liveness detection page of the face verification: the camera preview runs while the face engine
 * judges the face; a passed face is sent to the verification server, whose answer goes to the
 * verification's listener. Failures show a dialog to retry or leave.
 */
public class FaceDetectionSubFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * reportResult sends these codes. VerifyCallback.onSuccess sends 0 and exitDetection sends 1
     * through cancelResult.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_ERROR = 2;

    /** The camera preview (the device camera). */
    public static final class CameraManager {
        /**
         * The camera is non-null only while a preview runs, so startPreview returns early when a
         * camera is already open and restarting cannot open it twice.
         */
        private Camera camera;

        public void startPreview() {
            if (camera != null) {
                return;
            }
            // Camera.open throws a RuntimeException when the camera is busy or unavailable. It
            // returns null when there is no back-facing camera.
            try {
                camera = Camera.open();
                if (camera != null) {
                    camera.startPreview();
                }
            } catch (RuntimeException e) {
                // On failure, any camera already opened is released and the field is set back to
                // null, so the next startPreview tries again.
                if (camera != null) {
                    camera.release();
                }
                camera = null;
            }
        }

        public void stopPreview() {
            // Does nothing when no camera is held, so a stop after exitDetection followed by
            // onDestroyView's stop releases the camera only once.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    /** Where and how the liveness video is uploaded. */
    public static final class UploadInfo {
        public String url;
    }

    /** The face images of this verification. */
    public static final class FaceData {
        /**
         * Each passed verdict appends one image. After a server error and a retry, the list holds
         * one image per passed attempt.
         */
        public final List<byte[]> paraList = new ArrayList<>();
    }

    /** The engine's verdicts for this page. */
    public static final class DetectionCallback implements FaceLivenessDet.Listener {
        public final FaceDetectionSubFragment outer;

        public DetectionCallback(FaceDetectionSubFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onLiveness(final boolean passed, final byte[] faceImage) {
            // The engine may call this on its own thread. Posting to the main-looper handler moves
            // onDetected to the main thread, where views and dialogs can be touched.
            outer.handler.post(new Runnable() {
                @Override
                public void run() {
                    // This callback is passed on so the Retry button can post a
                    // DetectionCallbackAction through it, and that action restarts detection on
                    // the outer page.
                    outer.onDetected(DetectionCallback.this, passed, faceImage);
                }
            });
        }
    }

    /** The verification server's answer for the detected face. */
    public static final class VerifyCallback implements VerifyListener<YodaResult> {
        public final FaceDetectionSubFragment fragment;

        public VerifyCallback(FaceDetectionSubFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String requestCode, YodaResult result) {
            // Success is reported before the listener hears of it. If result.data holds
            // "responseCode" 123, the listener receives "123". A missing code or missing data
            // gives null.
            fragment.reportResult(RESULT_SUCCESS);
            Object responseCode = result != null && result.data != null ? result.data.get("responseCode") : null;
            if (fragment.hostFragment != null && fragment.hostFragment.verifyListener != null) {
                fragment.hostFragment.verifyListener.onSuccess(requestCode, responseCode == null ? null : String.valueOf(responseCode));
            }
        }

        @Override
        public void onError(String requestCode, Error error) {
            YodaLogger.log("FaceSubFrag2", "verify.onError, code = " + (error == null ? null : error.code), true);
            // The server's message is shown, or "Verification failed" when there is none. OK goes
            // to a ViewClickDispatcher of type 2, which carries this request code and error. Retry
            // restarts through CloseRetryClickDispatcher.forFaceDetection.
            fragment.showDialog(error != null && error.message != null ? error.message : "Verification failed",
                    "OK", new ViewClickDispatcher(this, requestCode, error, 2),
                    "Retry", CloseRetryClickDispatcher.forFaceDetection(fragment));
        }
    }

    /** The face engine's settings could not be loaded: retry or leave. */
    public static final class SoConfigCallback {
        public final FaceDetectionSubFragment owner;

        public SoConfigCallback(FaceDetectionSubFragment owner) {
            this.owner = owner;
        }
    }

    /**
     * Must be set before onCreateView, which copies it into reportInfo for every report.
     */
    public String requestCode;
    public FaceDetectionFragment hostFragment;
    /**
     * The FAQ button in DetectionSubFragmentClickListener type 0 uses this page. When it is null,
     * the dialog still closes but no FAQ opens.
     */
    public FaceDetectionFragment detectionFragment;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View rootView;
    public TextView statusView;
    /**
     * showDialog sets dialogHelper and tipDialog to the same dialog. The posted retry and leave
     * actions dismiss it through tipDialog.
     */
    public Dialog dialogHelper;
    public Dialog tipDialog;
    public boolean dialogShowing;
    /**
     * True from restartDetection until stopDetection. onDetected ignores verdicts while it is
     * false.
     */
    public boolean isDetecting;
    public boolean awaitingConfirm;
    public boolean exitedByBack;
    public FaceLivenessDet faceDetector;
    public final CameraManager cameraManager = new CameraManager();
    public final FaceData faceData = new FaceData();
    public final HashMap<String, Object> reportInfo = new HashMap<>();
    /**
     * reportParams is the same map as reportInfo, so a key put through either name appears in
     * both.
     */
    public final HashMap<String, Object> reportParams = reportInfo;
    public final int cancelResult = RESULT_CANCEL;
    public final int errorResult = RESULT_ERROR;
    public VideoEncryption videoEncryption;
    public final UploadInfo uploadInfo = new UploadInfo();
    public JSONObject faceConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        reportInfo.put("requestCode", requestCode);
        // The engine comes from FaceLivenessDetHolder, not from this page, so stopDetection stops
        // the same shared engine.
        faceDetector = FaceLivenessDetHolder.getInstance().getLivenessDet();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(inflater.getContext());
        root.addView(statusView);
        TextView faq = new TextView(inflater.getContext());
        faq.setText("FAQ");
        faq.setOnClickListener(new FaqClickListener(this));
        root.addView(faq);
        Button cancel = new Button(inflater.getContext());
        cancel.setText("Cancel");
        cancel.setOnClickListener(FragmentClickListener.createCancelClickListener(this));
        root.addView(cancel);
        // Posted actions use rootView, so they run on a later main-thread pass after the click
        // handler returns.
        rootView = root;
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Detection starts only after the view exists, because restartDetection writes to
        // statusView.
        restartDetection();
    }

    @Override
    public void onDestroyView() {
        // Stops the engine and releases the camera before the view goes away, so no verdict
        // reaches a destroyed page.
        stopDetection();
        super.onDestroyView();
    }

    /**
     * Needs onCreateView to have run, because it uses statusView and faceDetector. Each start
     * gives the engine a fresh DetectionCallback.
     */
    public void restartDetection() {
        isDetecting = true;
        statusView.setText("Look at the camera");
        cameraManager.startPreview();
        faceDetector.start(new DetectionCallback(this));
    }

    public void restart() {
        restartDetection();
    }

    public void retry() {
        restartDetection();
    }

    public void stopDetection() {
        // The null check lets this run even if onCreateView never assigned the engine. The camera
        // is released and isDetecting cleared either way.
        if (faceDetector != null) {
            faceDetector.stop();
        }
        cameraManager.stopPreview();
        isDetecting = false;
    }

    /** The user leaves: the verification is cancelled. */
    public void exitDetection() {
        // The order is stop the camera and engine, report cancel (1), then tell hostFragment, so
        // the host acts after the camera is freed.
        stopDetection();
        reportResult(cancelResult);
        if (hostFragment != null) {
            hostFragment.onVerifyCancel();
        }
    }

    public void reportResult(int result) {
        CameraReport.report(6, result, reportInfo);
    }

    void onDetected(DetectionCallback callback, boolean passed, byte[] faceImage) {
        // Drops a verdict that arrives after stopDetection, such as a second verdict from the same
        // run.
        if (!isDetecting) {
            return;
        }
        // Detection stops before the dialog or network call, so the camera is free while the user
        // decides or the server answers.
        stopDetection();
        if (!passed) {
            // Retry posts a DetectionCallbackAction of kind 2 through the callback, which restarts
            // detection. Leave goes to FaceSubFragmentClickListener type 1.
            showDialog("Face not recognised", "Retry", new DetectionSubFragmentClickListener(callback, 2),
                    "Leave", new FaceSubFragmentClickListener(this, 1));
            return;
        }
        faceData.paraList.add(faceImage);
        statusView.setText("Verifying");
        // The network task is built and run on the spot, and VerifyCallback receives its success
        // or error.
        DispatchRunnable.newNetworkCallbackTask(YodaNetwork.getInstance(), requestCode, new VerifyCallback(this)).run();
    }

    /** A dialog with a message and two buttons (the second may be absent). */
    public void showDialog(String message, String firstText, View.OnClickListener first,
                           String secondText, View.OnClickListener second) {
        // Without an activity no dialog appears and dialogShowing stays unchanged.
        if (getActivity() == null) {
            return;
        }
        Dialog dialog = new Dialog(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(getActivity());
        text.setText(message);
        content.addView(text);
        addButton(content, firstText, first);
        // A null second listener leaves out the second button, so the dialog then has one button.
        if (second != null) {
            addButton(content, secondText, second);
        }
        dialog.setContentView(content);
        // Back and outside touches cannot close the dialog. Only its buttons do, and their actions
        // reset dialogShowing.
        dialog.setCancelable(false);
        dialogHelper = dialog;
        tipDialog = dialog;
        dialogShowing = true;
        dialog.show();
    }

    private static void addButton(LinearLayout content, String text, View.OnClickListener listener) {
        Button button = new Button(content.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        content.addView(button);
    }

    /** A failure the user may retry or leave (retry only when {@code canRetry}). */
    public static void showFailDialog(FaceDetectionSubFragment fragment, String message, boolean canRetry) {
        // With canRetry false, the dialog shows only Leave. With true, it also shows Retry, which
        // restarts detection.
        fragment.showDialog(message, "Leave", new FaceFragmentClickListener(fragment, 1),
                "Retry", canRetry ? CloseRetryClickDispatcher.forFaceDetection(fragment) : null);
    }
}

/*
 * Exposes adding, querying, updating and deleting launcher shortcuts and widgets as framework API
 * methods, using operation codes 1, 16, 17 and 256. Each entry point builds a target Intent and
 * calls createShortcut, which checks platform support. createShortcut then either passes a built
 * ShortcutInfoCompat straight to handleShortcutOperation or first loads the icon asynchronously
 * with Picasso. handleShortcutOperation dispatches to ShortcutUtils and reports to the MsiContext
 * through handleResult or a QueryShortcutResponse. PENDING_TARGETS is static state shared by all
 * calls and holds each Picasso target until its load finishes.
 */
package com.meituan.msi.api.shortcut;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiException;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.common.utils.shortcut.ShortcutInfoCompat;
import com.sankuai.common.utils.shortcut.ShortcutResult;
import com.sankuai.common.utils.shortcut.ShortcutUtils;
import com.sankuai.common.utils.shortcut.WidgetProvider;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RequiresApi(api = Build.VERSION_CODES.O)
public class ShortcutApi implements IMsiApi {

    /**
     * Picasso keeps only a weak reference to a Target, so each anonymous target is held here until
     * its callback removes it; without this, a pending target could be collected before the icon
     * arrives.
     */
    private static final Set<Target> PENDING_TARGETS = new HashSet<>();

    /**
     * Throws code 10006 below Android O, or 10007 when ShortcutUtils rejects the type and
     * operation pair. The message is plain concatenation, so type 2 with op 1 gives "2not
     * support1".
     */
    public static void checkShortcutSupport(int shortcutType, int opCode) throws ApiException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new ApiException("not support lower O", 1, 10006);
        }

        if (!ShortcutUtils.isSupported(MsiConstants.getContext(), shortcutType, opCode)) {
            String msg = shortcutType + "not support" + opCode;
            throw new ApiException(msg, 1, 10007);
        }
    }

    /**
     * 添加图钉快捷入口
     */
    @MsiApiMethod(name = "addPinShortcut", onUiThread = true, request = PinShortcutParams.class)
    public void addPinShortcut(PinShortcutParams params, MsiContext context) throws ApiException {
        // Pin shortcuts are type 2. This support check runs before the intent is built and runs
        // again inside createShortcut.
        checkShortcutSupport(2, 1);

        ShortcutParams shortcutParams = new ShortcutParams();
        shortcutParams.id = params.key;
        shortcutParams.label = params.name;
        shortcutParams.shortcutType = 2;
        shortcutParams.icon = params.picUrl;

        // Unlike addShortcut, the intent uses the caller's action and custom activity.
        // useCustomDialog reaches handleAdd as useDialog, where false shows ShortcutDialog before
        // adding, provided an activity is available.
        Intent target = buildIntent(params.action, params.customSchemeActivity, params.protocol);
        createShortcut(1, shortcutParams, context, params.useCustomDialog, target);
    }

    /**
     * 添加桌面入口
     */
    @MsiApiMethod(name = "addShortcut", onUiThread = true, request = ShortcutParams.class)
    public void addShortcut(ShortcutParams params, MsiContext context) throws ApiException {
        // addShortcut passes true for showDialog below, so handleAdd never shows ShortcutDialog on
        // this path.
        validateParams(params, 1);
        // 构建 target
        Intent target = createTargetIntent(params.target, params.shortcutType);

        // 创建 shortcut
        createShortcut(1, params, context, true, target);
    }

    /**
     * Types 1 and 2 always need label and target, and also need icon for add (1) and update (17)
     * but not for query (16). Type 3 needs widgetProviderId and label. Every failure throws
     * ApiException with code 29999.
     */
    public final void validateParams(ShortcutParams params, int opCode) throws ApiException {
        int shortcutType = params.shortcutType;
        if (shortcutType == 2 || shortcutType == 1) {
            if (TextUtils.isEmpty(params.label) || TextUtils.isEmpty(params.target)) {
                throw new ApiException("label\u3001target must not null when add shortCut on shortcutType:" + params.shortcutType, 2, 29999);
            }
            // 添加或更新入口时必须传 icon
            if ((opCode == 1 || opCode == 17) && TextUtils.isEmpty(params.icon)) {
                throw new ApiException("icon must not null when add shortCut on shortcutType:" + params.shortcutType, 2,
                        29999);
            }
        }

        if (params.shortcutType == 3 && (TextUtils.isEmpty(params.widgetProviderId) || TextUtils.isEmpty(params.label))) {
            throw new ApiException("widgetProviderId or label must not null on shortcutType :" + params.shortcutType, 2,
                    29999);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createShortcut(final int opCode,
                                     @NonNull final ShortcutParams params, @NonNull final MsiContext context,
                                     final boolean showDialog, @Nullable final Intent target) throws ApiException {

        checkShortcutSupport(params.shortcutType, opCode);

        // 小部件、无图标、删除或查询时无需加载图片
        if (params.shortcutType == 3 || TextUtils.isEmpty(params.icon) ||
                opCode == 256 || opCode == 16) {
            // These cases skip the icon download, so the info carries no icon taken from
            // params.icon.
            handleShortcutOperation(opCode, buildShortcutInfo(target, params).build(), context, showDialog, params.shortcutType);
            return;
        }

        // The icon is requested square at the launcher's large-icon size; for example, a reported
        // size of 192 px resizes the bitmap to 192×192.
        int iconSize = ((ActivityManager) MsiConstants.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
        final ShortcutInfoCompat.Builder infoBuilder = buildShortcutInfo(target, params);
        RequestCreator requestCreator = Picasso.with(MsiConstants.getContext()).load(params.icon);
        requestCreator.resize(iconSize, iconSize);
        // Nothing is reported to the context on this path until one of these callbacks runs, and
        // the result is delivered from onBitmapLoaded or onBitmapFailed.
        final Target iconTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                PENDING_TARGETS.remove(this);
                int resId = MsiConstants.appContext.getApplicationInfo().icon; // 项目icon
                // The bitmap is written into the builder's info field, and that same info object,
                // not a fresh build(), goes to the operation.
                infoBuilder.info.icon = Icon.createWithBitmap(bitmap);
                handleShortcutOperation(opCode, infoBuilder.info, context, showDialog, params.shortcutType);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                PENDING_TARGETS.remove(this);
                // A failed icon load ends the request with error 20003 and no ShortcutUtils call
                // is made.
                context.onErrorWithCode(500, "Failed to load image", ErrorCodes.errorOf(20003));
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The target is registered in the static set before the load starts so it stays reachable
        // while pending.
        PENDING_TARGETS.add(iconTarget);
        requestCreator.into(iconTarget);
    }

    public final void handleShortcutOperation(int opCode, @NonNull ShortcutInfoCompat info, @NonNull MsiContext context, boolean showDialog, int shortcutType) {

        Context ctx = MsiConstants.getContext();
        // Any code other than 1, 17 or 256 is treated as a query, which is how op 16 reaches the
        // exists check.
        switch (opCode) {
            case 1:
                handleAdd(info, context, showDialog, shortcutType);
                break;
            case 17:
                handleResult(ShortcutUtils.update(ctx, info, shortcutType), context);
                break;
            case 256:
                handleResult(ShortcutUtils.delete(ctx, info, shortcutType), context);
                break;
            default:
                boolean exists = ShortcutUtils.exists(ctx, info, shortcutType);
                context.onSuccess(new QueryShortcutResponse(exists));
                break;
        }


    }

    private void handleAdd(@NonNull ShortcutInfoCompat info, @NonNull MsiContext context, boolean useDialog, int shortcutType) {
        Context ctx = MsiConstants.getContext();
        // Adding an id that already exists fails with 10005 before any dialog is shown or add is
        // called.
        if (ShortcutUtils.exists(ctx, info, shortcutType)) {
            context.onErrorWithCode(500, "The shortcut already exists", ErrorCodes.apiErrorOf(10005));
            return;
        }

        // The dialog appears only when useDialog is false and an activity exists. The add call
        // follows show() in the same method, and its outcome is reported through handleResult.
        if (!useDialog && (context.getActivity() != null)) {
            ShortcutDialog.Builder builder = new ShortcutDialog.Builder();
            builder.setActivity(context.getActivity());
            builder.withDefaultTitle();
            builder.withDefaultMessage();
            builder.withDefaultButtons();
            builder.setListener(new ShortcutDialogListener());
            ShortcutDialog dialog = builder.build();
            dialog.show();
        }

        handleResult(ShortcutUtils.add(ctx, info, shortcutType), context);
    }

    /**
     * Always returns an ACTION_VIEW intent restricted to this app's package. MMP and MSC actions
     * target a fixed router activity, or customSchemeActivity if given, and carry protocol as the
     * appId extra with scene 1023. Other actions parse protocol as the data URI and add
     * redirectUrl for the SCHEME action or when a custom activity is named.
     */
    @NonNull
    public final Intent buildIntent(@Nullable String action, @Nullable String customSchemeActivity, @NonNull String protocol) {
        Context context = MsiConstants.getContext();
        Intent result = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .setPackage(context.getPackageName());
        if (TextUtils.equals(action, PinShortcutParams.MMP_APPID)) {
            final String mTestRouterName = "com.meituan.mmp.lib.RouterCenterActivity";
            String componentName = TextUtils.isEmpty(customSchemeActivity) ? mTestRouterName : customSchemeActivity;
            result.setComponent(new ComponentName(context, componentName))
                    .putExtra("appId", protocol)
                    .putExtra("scene", 1023);
        } else if (TextUtils.equals(action, PinShortcutParams.MSC_APPID)) {
            final String mMsctestRouterName = "com.meituan.msc.modules.container.MSCActivity";
            String componentName = TextUtils.isEmpty(customSchemeActivity) ? mMsctestRouterName : customSchemeActivity;
            result.setComponent(new ComponentName(context, componentName))
                    .putExtra("appId", protocol)
                    .putExtra("scene", 1023);
        } else if (TextUtils.isEmpty(customSchemeActivity)) {
            // 最简形式 action + protocol
            result.setData(Uri.parse(protocol));
            // When action is null, as createTargetIntent passes, this check fails, so only the
            // data URI is set.
            if (TextUtils.equals(action, PinShortcutParams.SCHEME)) {
                result.putExtra("redirectUrl", protocol);
            }
        } else {
            result.setComponent(new ComponentName(context.getPackageName(), customSchemeActivity));
            result.setData(Uri.parse(protocol));
            result.putExtra("redirectUrl", protocol);
        }
        return result;
    }

    /**
     * 构建快捷入口信息
     */
    @NonNull
    public final ShortcutInfoCompat.Builder buildShortcutInfo(@Nullable Intent target, @NonNull ShortcutParams params) {
        // The first WidgetProvider found for widgetProviderId is used; with an empty list, both
        // the provider class and the remote views stay null.
        List<WidgetProvider> providers =
                ServiceLoaderManager.loadServices(WidgetProvider.class, params.widgetProviderId);
        WidgetProvider widgetProvider = providers.isEmpty() ? null : providers.get(0);
        Class<?> provider = widgetProvider == null ? null : widgetProvider.getProviderClass();
        RemoteViews remoteViews = widgetProvider == null ? null : widgetProvider.getRemoteViews();

        // The one label fills the short, long, disabled and widget labels. The one target fills
        // the intents array, intent and click intent, and is null for widgets and deletes.
        return new ShortcutInfoCompat.Builder()
                .setId(params.id)
                .setEnabled()
                .setShortLabel(params.label)
                .setLongLabel(params.label)
                .setDisabledMessage(params.label)
                .setIntents(new Intent[]{target})
                .setIntent(target)
                .setClickIntent(target)
                .setProviderClass(provider)
                .setRemoteViews(remoteViews)
                .setWidgetLabel(params.label);
    }

    /**
     * Success reports an empty-string payload. Failure reports code 21002 with a message of the
     * form "operation error:<code> msg:<message>" taken from the ShortcutResult.
     */
    public final void handleResult(@NonNull ShortcutResult result, @NonNull MsiContext context) {
        if (result.isSuccess()) {
            context.onSuccess("");
        } else {
            String msg = "operation error:" + result.getCode() + " msg:" + result.getMessage();
            context.onError(msg, ErrorCodes.apiErrorOf(21002));
        }
    }

    @MsiApiMethod(name = "queryShortcut", onUiThread = true, request = ShortcutParams.class, response = QueryShortcutResponse.class)
    public void queryShortcut(ShortcutParams params, MsiContext context) throws ApiException {
        // Query validation skips the icon requirement, and createShortcut skips image loading for
        // op 16, so no icon is fetched here.
        validateParams(params, 16);

        // 构建 target
        Intent target = createTargetIntent(params.target, params.shortcutType);

        // 查询 shortcut
        createShortcut(16, params, context, true, target);
    }


    @MsiApiMethod(name = "updateShortcut", onUiThread = true, request = ShortcutParams.class)
    public void updateShortcut(ShortcutParams params, MsiContext context) throws ApiException {
        // Update requires an icon for types 1 and 2, so those types always go through the Picasso
        // load before ShortcutUtils.update runs.
        validateParams(params, 17);

        // 构建 target
        Intent target = createTargetIntent(params.target, params.shortcutType);

        // 更新 shortcut
        createShortcut(17, params, context, true, target);
    }

    @MsiApiMethod(name = "deleteShortcut", onUiThread = true, request = ShortcutParams.class)
    public void deleteShortcut(ShortcutParams params, MsiContext context) throws ApiException {
        // Delete skips validateParams and passes a null target, so the support check inside
        // createShortcut is the only check before ShortcutUtils.delete.
        createShortcut(256, params, context, true, null);
    }

    /**
     * Widgets (type 3) get no intent. Other types get buildIntent with no action and no custom
     * activity, so target becomes the data URI of an ACTION_VIEW intent for this package.
     */
    @Nullable
    public final Intent createTargetIntent(String target, int shortcutType) {
        Intent result;
        if (shortcutType == 3) {
            result = null;
        } else {
            result = buildIntent(null, null, target);
        }
        return result;
    }

    /**
     * 操作类型：1 添加，16 查询，17 更新，256 删除
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {
    }
}

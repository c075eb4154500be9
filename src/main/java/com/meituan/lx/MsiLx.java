/*
 * Serves the bridge's analytics calls. Each method, bound by its annotation's name and request
 * class, picks a channel through channel, writes one event with the param's page key, ids and
 * values, then answers the caller with an empty success. order and pay first copy the values and
 * add the order id through withOrderId. setTag always uses the default channel.
 */
package com.meituan.lx;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.lx.params.BaseLxParam;
import com.meituan.lx.params.ModuleClickParam;
import com.meituan.lx.params.ModuleViewParam;
import com.meituan.lx.params.OrderParam;
import com.meituan.lx.params.PageDisappearParam;
import com.meituan.lx.params.PageViewParam;
import com.meituan.lx.params.PayParam;
import com.meituan.lx.params.SetTagParam;
import com.meituan.lx.params.SystemCheckParam;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The LX analytics API of the mini-program bridge: each call records one event on the channel
 * named by the param's category (the default channel without one).
 */
public class MsiLx implements IMsiApi {

    private static Channel channel(BaseLxParam param) {
        // An empty or null category picks the default channel.
        return TextUtils.isEmpty(param.category) ? Statistics.getChannel() : Statistics.getChannel(param.category);
    }

    @MsiApiMethod(name = "pageView", request = PageViewParam.class)
    public void pageView(PageViewParam param, MsiContext context) {
        channel(param).writePageView(param.pageInfoKey, param.cid, param.valLab);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "pageDisappear", request = PageDisappearParam.class)
    public void pageDisappear(PageDisappearParam param, MsiContext context) {
        // pageDisappear sends null where pageView sends param.cid.
        channel(param).writePageDisappear(param.pageInfoKey, null, param.valLab);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "moduleClick", request = ModuleClickParam.class)
    public void moduleClick(ModuleClickParam param, MsiContext context) {
        channel(param).writeModelClick(param.pageInfoKey, param.bid, param.valLab, param.cid);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "moduleView", request = ModuleViewParam.class)
    public void moduleView(ModuleViewParam param, MsiContext context) {
        channel(param).writeModelView(param.pageInfoKey, param.bid, param.valLab, param.cid);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "order", request = OrderParam.class)
    public void order(OrderParam param, MsiContext context) {
        channel(param).writeBizOrder(param.pageInfoKey, param.bid, withOrderId(param), param.cid);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "pay", request = PayParam.class)
    public void pay(PayParam param, MsiContext context) {
        // pay passes its PayParam to withOrderId, which takes an OrderParam.
        channel(param).writeBizPay(param.pageInfoKey, param.bid, withOrderId(param), param.cid);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "systemCheck", request = SystemCheckParam.class)
    public void systemCheck(SystemCheckParam param, MsiContext context) {
        channel(param).writeSystemCheck(param.pageInfoKey, param.bid, param.valLab, param.cid);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    /** Sets a tag on the default channel; opts.keepTag true adds to the tag instead of replacing it. */
    @MsiApiMethod(name = "setTag", request = SetTagParam.class)
    public void setTag(SetTagParam param, MsiContext context) {
        // Only a Boolean true under KEY_KEEP_TAG sets keep; null opts, a missing key or the string
        // "true" all give false.
        boolean keep = param.opts != null && Boolean.TRUE.equals(param.opts.get(SetTagParam.KEY_KEEP_TAG));
        // The tag goes to the default channel even when the param names a category.
        Statistics.getChannel().updateTag(param.key, param.val, keep);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    private static Map<String, Object> withOrderId(OrderParam param) {
        // Copying leaves the caller's valLab unchanged when order_id is added; a null valLab
        // starts an empty map.
        Map<String, Object> values = param.valLab == null ? new HashMap<String, Object>() : new HashMap<>(param.valLab);
        // An empty or null orderId adds no key; for example, orderId "" leaves the values as
        // given.
        if (!TextUtils.isEmpty(param.orderId)) {
            values.put("order_id", param.orderId);
        }
        return values;
    }
}

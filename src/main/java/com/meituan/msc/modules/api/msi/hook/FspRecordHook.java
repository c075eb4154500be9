/*
 * Adds tags from the current page's view to the body of an "fspRecord" call before it runs. handle
 * acts only when the body is an FspRecordParam and getParentTag returns a map from a view that
 * implements FfpTagsProvider. It then copies that map into the param's tags with putAll, so page
 * tags replace any body tags with the same key. Any other body, or a page that gives no tags,
 * leaves the request unchanged.
 */
package com.meituan.msc.modules.api.msi.hook;

import android.view.View;

import com.meituan.android.common.weaver.interfaces.ffp.FfpTagsProvider;
import com.meituan.msc.modules.api.msi.MscMsiApi;
import com.meituan.msc.modules.page.Page;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.metrics.base.FspRecordParam;

import java.util.HashMap;
import java.util.Map;

public final class FspRecordHook extends MscMsiApi<Object> {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4453151037904432618L);
    }

    @Override
    public final String getApiName() {
        return "fspRecord";
    }

    @Override
    public final Object convertData(Object data) {
        return data;
    }

    @Override
    public final void handle(ApiRequest<?> request) {
        final Object inputData = request.getBody();
        if (inputData instanceof FspRecordParam) {
            Map<String, Object> parentTags = getParentTag(request);
            if (parentTags != null) {
                FspRecordParam fspRecordParam = (FspRecordParam) inputData;
                // Creating an empty HashMap lets the instanceof check below pass, so a body with
                // no tags still receives the page's tags.
                if (fspRecordParam.tags == null) {
                    fspRecordParam.tags = new HashMap<>();
                }
                // If tags holds a value that is not a Map, nothing is merged.
                if (fspRecordParam.tags instanceof Map) {
                    ((Map) fspRecordParam.tags).putAll(parentTags);
                }
            }
        }
    }

    // Tags provided by the page's view, if the view supports them.
    private Map<String, Object> getParentTag(ApiRequest<?> request) {
        Page page = getPage(request);
        // Null when there is no page or the view does not implement FfpTagsProvider. The caller then leaves the
        // request unchanged.
        if (page != null) {
            View view = page.getView();
            if (view instanceof FfpTagsProvider) {
                return ((FfpTagsProvider) view).getFfpTags();
            }
            return null;
        }
        return null;
    }
}

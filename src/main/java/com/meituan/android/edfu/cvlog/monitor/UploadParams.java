/*
 * Holds the project id, group id and upload flag that ImageCaptureMonitor.requestConfig reads, and
 * is built through the nested builder. The constructor and build first ask PatchProxy whether a
 * redirect applies for their fixed id. If one does, the redirect runs in place of the body;
 * otherwise the builder's three fields are copied over.
 */
package com.meituan.android.edfu.cvlog.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public final class UploadParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String groupId;
    public String projectId;
    public boolean uploadEnabled;

    public final String getGroupId() {
        return this.groupId;
    }

    public final String getProjectId() {
        return this.projectId;
    }

    public final boolean isUploadEnabled() {
        return this.uploadEnabled;
    }

    public UploadParams(UploadParamsBuilder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect = UploadParams.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15384466)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15384466);
            return;
        }
        // A null builder is rejected only on the path without a redirect.
        Objects.requireNonNull(builder);
        this.uploadEnabled = builder.uploadEnabled;
        this.projectId = builder.projectId;
        this.groupId = builder.groupId;
    }

    public static final class UploadParamsBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String groupId;
        public String projectId;
        public boolean uploadEnabled;

        /**
         * uploadEnabled starts false, so this matters only after the public field was set
         * directly.
         */
        public final UploadParamsBuilder disableUpload() {
            this.uploadEnabled = false;
            return this;
        }

        /**
         * Sets the group id to the constant "mbar"; the builder has no other setter for groupId.
         */
        public final UploadParamsBuilder setMbarGroup() {
            this.groupId = "mbar";
            return this;
        }

        public final UploadParamsBuilder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public final UploadParams build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = UploadParamsBuilder.changeQuickRedirect;
            // Without a redirect, build calls the constructor, which checks for its own redirect.
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6661872)) {
                return new UploadParams(this);
            }
            return (UploadParams) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6661872);
        }
    }
}

/*
 * Loads a custom font from a caller-given source and registers it under the requested family name.
 * loadFontFace resolves the source to a local path. Dio paths are first extracted into the cache
 * directory by moveFileSafely. The result must be a non-empty path to an existing file, and
 * Android then parses that file into a Typeface. On success the typeface goes into the shared font
 * provider, cast to FontCache, and the caller gets status "loaded". Every failure reports code 400
 * with status "error": 20004 when the source cannot be resolved, 20003 when the font cannot be
 * parsed.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.file.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 功能描述：字体插件
 */

public class FontApi implements IMsiApi {
    /**
     * Only status is set, and this class passes just "loaded" or "error".
     */
    public final FontFaceResponse createStatusResponse(String status) {
        FontFaceResponse statusResponse = new FontFaceResponse();
        statusResponse.status = status;
        return statusResponse;
    }

    @MsiApiMethod(name = "loadFontFace", request = FontFaceParams.class, response = FontFaceResponse.class)
    public void loadFontFace(FontFaceParams fontFaceParams, MsiContext context) {
        boolean hasError = false;
        String fontFacePath = context.getFileProvider().toLocalPath(fontFaceParams.source);

        // A dio path must be extracted to a real file before Typeface can read it; a null return
        // from extraction counts as a resolution failure.
        if (FileUtils.isDioPath(fontFacePath)) {
            fontFacePath = moveFileSafely(context, fontFacePath);
            if (TextUtils.isEmpty(fontFacePath)) {
                MsiLog.d("FontApi" + "dio文件解析失败, fontfacePath为空 " + "source: " + fontFaceParams.source);
                hasError = true;
            }
        } else if (TextUtils.isEmpty(fontFacePath)) {
            hasError = true;
        }

        if (hasError) {
            context.onError(400, "source解析失败", createStatusResponse("error"), ErrorCodes.create(20004));
            return;
        }

        File fontFaceFile = new File(fontFacePath);
        // A path can resolve yet name no file on disk; that case also ends with 20004.
        if (TextUtils.isEmpty(fontFacePath) || !fontFaceFile.exists()) {
            context.onError(400, "source解析失败", createStatusResponse("error"), ErrorCodes.create(20004));
            return;
        }
        try {
            // A parse failure that throws is caught below and reported as 20003, the same as a
            // null result.
            Typeface typeface = Typeface.createFromFile(fontFaceFile);
            if (typeface == null) {
                context.onError(400, "字体解析失败", createStatusResponse("error"), ErrorCodes.create(20003));
            } else {
                FontProvider typefaceProvider = MsiConstants.getFontProvider();
                ((FontCache) typefaceProvider).putTypeface(fontFaceParams.family, typeface);
                context.onSuccess(createStatusResponse("loaded"));
            }
        } catch (Exception e) {
            MsiLog.e("FontApi" + "字体解析失败, fontFacePath: " + fontFacePath + " e: " + e.getMessage());
            context.onError(400, "字体解析失败", createStatusResponse("error"), ErrorCodes.create(20003));
        }
    }

    // 将 dio 文件解压到本地目录，失败时返回 null
    private String moveFileSafely(MsiContext msiContext, String fontFacePath) {
        // The cache file is named after the path's hashCode, so the same dio path maps to the same
        // file, and an existing file is reused without extracting again.
        File desFile = new File(msiContext.getFileProvider().getCachePath(), String.valueOf(fontFacePath.hashCode()));
        if (!desFile.exists()) {
            try {
                DioFile dioFile = new DioFile(fontFacePath);
                dioFile.extractTo(desFile);
            } catch (IOException e) {
                return null;
            }
        }
        return desFile.getAbsolutePath();
    }
}

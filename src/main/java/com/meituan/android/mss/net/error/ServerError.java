/*
 * Describes an error returned by the storage server: a status code, an error code and a model
 * Error filled from an XML body. The byte-array constructor wraps the body in a stream and passes
 * it to parseErrorInfoAndCloseStream. That method pulls the Message, Code, Resource, RequestId and
 * HostId elements into error and copies Code into code. The String constructor builds one from a
 * code alone, with status 0 and an empty Error. getErrorCode falls back to "unknown" when no code
 * was set.
 */
package com.meituan.android.mss.net.error;

import android.text.TextUtils;

import com.meituan.android.mss.utils.MssLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ServerError {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int statusCode;
    public String code;
    public com.meituan.android.mss.model.Error error;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6270609694760665617L);
    }

    public ServerError(String code) {
        if (PatchProxy.isSupport(new Object[]{0, code}, this, changeQuickRedirect, 715359)) {
            PatchProxy.accessDispatch(new Object[]{0, code}, this, changeQuickRedirect, 715359);
        } else  {
            this.statusCode = 0;
            this.error = new com.meituan.android.mss.model.Error();
            this.code = code;
        }

    }

    /**
     * If errorContent is empty, parsing is skipped and error stays null, so getError() can return
     * null for this constructor.
     */
    public ServerError(int statusCode, byte[] errorContent) {
        if (PatchProxy.isSupport(new Object[]{statusCode, errorContent}, this, changeQuickRedirect, 2531661)) {
            PatchProxy.accessDispatch(new Object[]{statusCode, errorContent}, this, changeQuickRedirect, 2531661);
        } else {
            this.statusCode = statusCode;
            InputStream inputStream = new ByteArrayInputStream(errorContent);
            parseErrorInfoAndCloseStream(inputStream);
            MssLog.logMessage("ServiceException", "error info:" + new String(errorContent));
        }
    }

    private void parseErrorInfoAndCloseStream(InputStream inputStream) {
        if (PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, 2660343)) {
            PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, 2660343);
        } else {
            try {
                // For a ByteArrayInputStream, available() is the count of unread bytes. This tests
                // for an empty body before a parser is created.
                if (inputStream.available() > 0) {
                    // 获取Xml文件解析工厂
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(inputStream, "utf-8");  //解析输入流 以utf-8编码

                    // The depth is read before the first event, so the loop stops at an end tag no
                    // deeper than the starting point, or at END_DOCUMENT.
                    int depth = parser.getDepth();
                    error = new com.meituan.android.mss.model.Error();
                    int type;

                    while (true) {
                        // 3 is XmlPullParser.END_TAG.
                        if (!((type = parser.next()) != 3 || parser.getDepth() > depth)) {
                            break;
                        }
                        // 1 is XmlPullParser.END_DOCUMENT, which ends a body that never reaches
                        // the break above.
                        if (type == 1) {
                            break;
                        } else if (type != 2) {
                            continue;
                        }

                        String name = parser.getName();
                        if ("Message".equals(name)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag. Names are matched at any nesting level and case-sensitively,
                            // and a repeated element overwrites the earlier value.
                            error.message = parser.nextText();
                            continue;
                        }
                        if ("Code".equals(name)) {
                            error.code = parser.nextText();
                            // Mirrors the parsed code so getErrorCode and NetworkError.toString
                            // report it.
                            code = error.code;
                            continue;
                        }
                        if ("Resource".equals(name)) {
                            error.resource = parser.nextText();
                            continue;
                        }
                        if ("RequestId".equals(name)) {
                            error.requestId = parser.nextText();
                            continue;
                        }
                        if ("HostId".equals(name)) {
                            error.hostId = parser.nextText();
                            continue;
                        }

                    }
                    MssLog.logMessage("ServiceException", "error body:" + error);
                }
            } catch (Exception e) {
                MssLog.logMessage("parseXML", e.toString());
                e.printStackTrace();
            } finally {
                // The finally block closes the stream whether parsing succeeded, failed or was
                // skipped.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public com.meituan.android.mss.model.Error getError() {
        return error;
    }

    public String getErrorCode() {
        // Returns "unknown" for a null or empty code, e.g. a body without a Code element.
        return  (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5457879)) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5457879) :
                TextUtils.isEmpty(code) ? "unknown" : code;
    }
}

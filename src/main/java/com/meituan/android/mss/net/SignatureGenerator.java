/*
 * Builds HMAC authorization values for storage requests in two formats. buildAwsSignature builds a
 * string to sign from the method, Content-MD5, Content-Type, date, the canonical x-amz- headers
 * and the canonical resource. It signs that string with HmacUtils.hmacSha1 and the secret key,
 * Base64-encodes the digest without line wraps, and returns "AWS <akId>:<signature>".
 * buildVenusSignature signs only "POST <url>\n<md5>" and returns "MWS <akId>:<signature>". Each
 * method first asks PatchProxy whether a dispatch is registered for its call and, if so, returns
 * the dispatched value instead of running its body.
 */
package com.meituan.android.mss.net;

import android.net.Uri;
import android.util.Base64;

import com.meituan.android.mss.utils.CollectionUtils;
import com.meituan.android.mss.utils.HmacUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class SignatureGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Query parameter names kept in the canonical resource. Matching uses List.contains, so it is
     * exact and case-sensitive, and every other parameter is left out of the string to sign.
     * Because the list is public and static, anything added to it changes all later signatures.
     */
    public static ArrayList subResources;
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4062787533685523604L);
        subResources = new ArrayList();
        subResources.add("acl");
        subResources.add("uploads");
        subResources.add("location");
        subResources.add("cors");
        subResources.add("logging");
        subResources.add("website");
        subResources.add("lifecycle");
        subResources.add("delete");
        subResources.add("uploadId");
        subResources.add("partNumber");
        subResources.add("response-content-type");
        subResources.add("response-content-language");
        subResources.add("response-expires");
        subResources.add("response-cache-control");
        subResources.add("response-content-disposition");
        subResources.add("response-content-encoding");
        subResources.add("domain");
        subResources.add("notification");
        subResources.add("policy");
        subResources.add("requestPayment");
        subResources.add("torrent");
        subResources.add("versionId");
        subResources.add("versioning");
        subResources.add("versions");
        subResources.add("security-token");
    }


    /**
     * Produces the AWS-style header value. The string to sign comes from buildStringToSign, so the
     * request's method, MD5, type and URL, plus the caller's date and headers, must match what is
     * actually sent, or the server computes a different digest.
     */
    public static String buildAwsSignature(SignRequest request, String date, List<SignHeader> headers, String akId, String sk) {
        if (PatchProxy.isSupport(new Object[]{request, date, headers, akId, sk}, null, changeQuickRedirect, 14375315)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request, date, headers, akId, sk}, null, changeQuickRedirect, 14375315);
        }
        String canonicalStr4Sign;
        String version = "AWS ";
        String httpVerb = request.getMethod();
        // A null MD5 becomes "", so the second line of the string to sign is blank rather than the
        // text "null".
        String contentMd5 = request.getContentMd5() == null ? "" : request.getContentMd5();
        String contentType = request.getContentType();
        String url = request.getUrl();

        String signatureSK = "";
        // This second PatchProxy check can replace only the digest step while keeping the "AWS
        // <akId>:" framing built at the end.
        if (PatchProxy.isSupport(new Object[]{httpVerb, contentMd5, contentType, date, url, headers, sk}, null, changeQuickRedirect, 6114569)) {
            signatureSK = (String) PatchProxy.accessDispatch(new Object[]{httpVerb, contentMd5, contentType, date, url, headers, sk}, null, changeQuickRedirect, 6114569);
        } else {
            canonicalStr4Sign = buildStringToSign(httpVerb, contentMd5, contentType, date, url, headers);
            MssLog.log("SignatureGenerator", "stringTosign : " + canonicalStr4Sign);
            try {
                byte[] bytes = HmacUtils.hmacSha1(canonicalStr4Sign, sk);
                signatureSK = Base64.encodeToString(bytes, Base64.NO_WRAP);
                MssLog.logInfo("SignatureGenerator", "Signature = " + signatureSK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return version + akId + ":" + signatureSK;
    }

    /**
     * Joins the fields with "\n" and appends the header block and resource directly. This works
     * because every header line already ends in "\n". Example: GET, no MD5, type "image/png", date
     * D, no x-amz- headers and URL ".../b/k?acl" give "GET\n\nimage/png\nD\n" followed by the
     * canonical resource for "/b/k?acl".
     */
    public static String buildStringToSign(String httpVerb, String contentMd5,
                                           String contentType, String date, String url, List<SignHeader> headers) {
        if (PatchProxy.isSupport(new Object[]{httpVerb, contentMd5, contentType, date, url, headers}, null, changeQuickRedirect, 14506813)) {
            return (String) PatchProxy.accessDispatch(new Object[]{httpVerb, contentMd5, contentType, date, url, headers}, null, changeQuickRedirect, 14506813);
        }
        /*
         *    StringToSign = HTTP-Verb + "\n" +
         *                   Content-MD5 + "\n" +
         *                   Content-Type + "\n" +
         *                   Date + "\n" +
         *                   CanonicalizedAmzHeaders + //以“x-amz-”开头的headers组装而成
         *                   CanonicalizedResource;    //url路径加子资源查询参数
         */
        return  httpVerb + "\n" + contentMd5 + "\n" + contentType + "\n"
                + date + "\n" + buildCanonicalHeaders(headers) + buildCanonicalResource(url);
    }

    /**
     * For example, md5 "abc" and url "/u" give "POST /u\nabc". The URL is used as given, with no
     * canonicalization.
     */
    public static String buildPostStringToSign(String contentmd5, String url) {
        if (PatchProxy.isSupport(new Object[]{contentmd5, url}, null, changeQuickRedirect, 4237799)) {
            return (String) PatchProxy.accessDispatch(new Object[]{contentmd5, url}, null, changeQuickRedirect, 4237799);
        }
        return "POST " + url + "\n" + contentmd5;
    }

    /**
     * Unlike buildAwsSignature, a failure here returns "" rather than a header with an empty
     * signature, so callers can detect it by emptiness.
     */
    public static String buildVenusSignature(String contentmd5, String url, String sk, String akId) {
        if (PatchProxy.isSupport(new Object[]{contentmd5, url, sk, akId}, null, changeQuickRedirect, 14173969)) {
            return (String) PatchProxy.accessDispatch(new Object[]{contentmd5, url, sk, akId}, null, changeQuickRedirect, 14173969);
        }
        String signature;
        String stringToSign = buildPostStringToSign(contentmd5, url);
        MssLog.logInfo("SignatureGenerator", "venus sign = " + stringToSign);

        try {
            byte[] bytes = HmacUtils.hmacSha1(stringToSign, sk);
            signature = Base64.encodeToString(bytes, Base64.NO_WRAP);
            MssLog.logInfo("SignatureGenerator", "Signature = " + signature);
            String venusSignature = "MWS " + akId + ":" + signature;
            return venusSignature.trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     *  组装CanonicalizedResource：
     *        1) url路径经过编码，路径为空时使用"/"
     *        2) url中属于子资源表(subResources)的查询参数以"?"接在路径后，参数之间使用&连接
     */
    private static String buildCanonicalResource(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 6516418)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 6516418);
        } else {
            // An empty URL yields "", so the string to sign ends right after the header block.
            String canonicalResource = "";
            if (!UrlUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);

                Set<String> queryParams = uri.getQueryParameterNames();    //获取查询字符串查询参数名称
                StringBuilder queryParamBuilder = new StringBuilder();

                // 只保留子资源表中的查询参数
                for (String param : queryParams) {
                    // For "?acl&foo=1&uploadId=7", "foo" is skipped and the builder holds
                    // "acl&uploadId=7&". Parameters appear in the order the Set yields them, not
                    // sorted.
                    if (subResources.contains(param)) {
                        queryParamBuilder.append(param);
                        String paramValue = uri.getQueryParameter(param);
                        // Only a non-empty value adds "=value". An empty one leaves the bare name.
                        // Either way the trailing "&" follows.
                        if (!UrlUtils.isEmpty(paramValue)) {
                            queryParamBuilder.append("=").append(paramValue);
                        }
                        queryParamBuilder.append("&");
                    }
                }

                // 删除末尾参数连接符号
                String queryString = queryParamBuilder.toString();
                // Only one trailing "&" is ever present, because each kept parameter appends
                // exactly one.
                if (queryString.endsWith("&")) {
                    queryString = queryString.substring(0, queryString.length() - 1);
                }

                // 构建签名Uri路径
                String signPath;
                String path = uri.getPath();
                if (UrlUtils.isEmpty(path)) {
                    path = "/";
                }

                // Only the path goes through encodeUrlPart. Sub-resource values are appended as
                // Uri.getQueryParameter returns them, which is already decoded.
                signPath = UrlUtils.encodeUrlPart(path, true);
                MssLog.log("SignatureGenerator", "encodePath: " + signPath);
                // No kept parameter means no "?" at all, e.g. "/b/k" rather than "/b/k?".
                if (!UrlUtils.isEmpty(queryString)) {
                    signPath = signPath + "?" + queryString;
                }

                canonicalResource = signPath;
                MssLog.log("SignatureGenerator", "CanonicalizedResource = " + canonicalResource);
            }

            return canonicalResource;
        }
    }

    /**
     * CanonicalizedAmzHeaders 构成：<name>:<value>\n
     * @param headers 请求的header集合
     *        1) header name转换为小写，只保留以"x-amz-"开头的header
     *        2) 相同名字的header对应的value用","进行连接，组装成一个<name>:<value>对
     *        3) 所有<name>:<value>对根据name按照字典顺序排序
     */
    private static String buildCanonicalHeaders(List<SignHeader> headers) {

        if (PatchProxy.isSupport(new Object[]{headers}, null, changeQuickRedirect, 3293509)) {
            return (String) PatchProxy.accessDispatch(new Object[]{headers}, null, changeQuickRedirect, 3293509);
        }
        String canonicalHeaders = "";
        // A null or empty list gives "", adding no lines between the date and the resource.
        if (!CollectionUtils.isEmpty(headers)) {
            // For headers "x-amz-meta-b:2", "X-Amz-Meta-A:1", "x-amz-meta-b:3" and "Content-Type",
            // the result is "x-amz-meta-a:1\nx-amz-meta-b:2,3\n".
            Map<String, String> rawHeadersMap = new TreeMap<String, String>(new StringKeyComparator());   //TreeMap除了将key进行排序还可以去重

            for (SignHeader header : headers) {
                // Names are lowercased before both the prefix test and the map key, so names
                // differing only in case merge into one entry.
                String headerName = header.getName().toLowerCase();
                if (!headerName.startsWith("x-amz-"))   //不是以"x-amz-"开头直接跳过，不保存
                    continue;
                String headerValue = header.getValue();    // header值

                // Repeated names keep list order in the joined value. Values are neither trimmed
                // nor sorted.
                if (rawHeadersMap.containsKey(headerName)) {
                    String joinedValue = rawHeadersMap.get(headerName);
                    joinedValue = joinedValue + "," + headerValue;
                    rawHeadersMap.put(headerName, joinedValue);
                } else {
                    rawHeadersMap.put(headerName, headerValue);
                }
            }

            StringBuilder builder = new StringBuilder();
            // The TreeMap yields names in comparator order, so the block does not depend on the
            // caller's header order.
            for (String headerName : rawHeadersMap.keySet()) {
                builder.append(headerName).append(":").append(rawHeadersMap.get(headerName)).append("\n");
            }
            canonicalHeaders = builder.toString();
            // The builder is empty when no header had the x-amz- prefix.
            if (!UrlUtils.isEmpty(canonicalHeaders)) {
                MssLog.log("SignatureGenerator", "CanonicalizedAmzHeaders = " + canonicalHeaders);
            } else {
                canonicalHeaders = "";
            }
        }

        return canonicalHeaders;
    }

    /**
     * Orders the header-name keys with String.compareTo, which compares UTF-16 code units. Keys
     * are cast to String, so only String keys can be used.
     */
    public static final class StringKeyComparator implements Comparator {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final int compare(Object lhs, Object rhs) {
            String lh = (String) lhs;
            String rh = (String) rhs;
            return PatchProxy.isSupport(new Object[]{lh, rh}, this, changeQuickRedirect, 8296253) ? ((Integer) PatchProxy.accessDispatch(new Object[]{lh, rh}, this, changeQuickRedirect, 8296253)).intValue() :
                    lh.compareTo(rh);
        }
    }
}

// Stand-in for the outside MAPI service provider of the app's network SDK (com.sankuai.network),
// registered as "common_mapi_service_provider": it gives a MAPI service that converts each request
// with the tree's MapiConverter, sends it over nvnetwork's plain HTTP channel and answers on the main
// thread (finished for a 2xx with a decoded result, failed otherwise, with the server's SimpleMsg when
// the failed body is one). Requests are signed while the MAPI SDK's risk switch is on.
package com.sankuai.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.Unarchiver;
import com.dianping.dataservice.ResponseListener;
import com.dianping.dataservice.mapi.CacheableRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.impl.MApiResponseImpl;
import com.dianping.dataservice.mapi.utils.MapiConverter;
import com.dianping.dataservice.mapi.utils.MapiSdkConfig;
import com.dianping.mapi.msi.IMapiServiceProvider;
import com.dianping.model.SimpleMsg;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.meituan.android.risk.mtretrofit.utils.RequestSignature;

import java.util.Map;

import rx.functions.Action1;

public class MTMapiServiceProviderImpl implements IMapiServiceProvider {

    @Override
    public MApiService createService(Context context) {
        return new HttpMApiService();
    }

    static final class HttpMApiService implements MApiService {
        private final RxDefaultHttpService http = new RxDefaultHttpService();
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void exec(final CacheableRequest request, final ResponseListener<CacheableRequest, MApiResponse> listener) {
            http.exec(sign(MapiConverter.buildRequest(request, false))).subscribe(new Action1<Response>() {
                @Override
                public void call(Response response) {
                    final MApiResponse converted = MapiConverter.buildResponse(response);
                    final boolean ok = response.isSuccess() && converted.result() != null;
                    final MApiResponse result = ok ? converted : withMessage(converted, response);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                listener.onRequestFinish(request, result);
                            } else {
                                listener.onRequestFailed(request, result);
                            }
                        }
                    });
                }
            });
        }

        /** With the MAPI SDK's risk switch on, the request carries MTGuard's signature headers. */
        static Request sign(Request request) {
            MapiSdkConfig config = MapiSdkConfig.getInstance();
            if (!config.initialized || !config.isRiskEnabled()) {
                return request;
            }
            Request.Builder builder = request.newBuilder();
            Map<String, String> signature = RequestSignature.signRequest(request, builder);
            if (signature != null) {
                for (Map.Entry<String, String> header : signature.entrySet()) {
                    builder.addHeaders(header.getKey(), header.getValue());
                }
            }
            return builder.build();
        }

        /** A failed answer whose body is an archive carries the server's SimpleMsg as its error. */
        static MApiResponse withMessage(MApiResponse converted, Response response) {
            byte[] body = response.result();
            if (body == null || body.length == 0) {
                return converted;
            }
            try {
                SimpleMsg message = SimpleMsg.FACTORY.create(37021);
                message.unarchive(new Unarchiver(body));
                return new MApiResponseImpl(converted.statusCode(), converted.result(), converted.headers(),
                        response.rawData(), message, response.isCache(), response.lastCacheTime());
            } catch (ArchiveException e) {
                return converted;
            }
        }
    }
}

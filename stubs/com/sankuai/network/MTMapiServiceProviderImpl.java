// Stand-in for the outside MAPI service provider of the app's network SDK (com.sankuai.network),
// registered as "common_mapi_service_provider": it gives a MAPI service that converts each request
// with the tree's MapiConverter, sends it over nvnetwork's plain HTTP channel and answers on the main
// thread (finished for a 2xx with a decoded result, failed otherwise).
package com.sankuai.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dianping.dataservice.ResponseListener;
import com.dianping.dataservice.mapi.CacheableRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.utils.MapiConverter;
import com.dianping.mapi.msi.IMapiServiceProvider;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;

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
            http.exec(MapiConverter.buildRequest(request, false)).subscribe(new Action1<Response>() {
                @Override
                public void call(Response response) {
                    final MApiResponse result = MapiConverter.buildResponse(response);
                    final boolean ok = response.isSuccess() && result.result() != null;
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
    }
}

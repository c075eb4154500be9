/* Plain stand-in for the on-device AI data SDK (aidata LightBlue): feature and CEP (event stream)
 * service of the host. Only the interface the share and passport code call. */
package com.meituan.android.common.aidata.lightblue;

import java.util.List;

public interface ILightBlue {
    void startServiceWithBiz(String biz);

    void subscribeCep(List<String> events, ICepListener listener);

    void unsubscribeSpecificCepLinstener(ICepListener listener);

    void getFeature(String biz, List<String> features, IGetFeatureListener listener);
}

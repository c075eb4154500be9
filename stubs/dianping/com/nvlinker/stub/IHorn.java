// Stand-in for the outside NVLinker SDK's Horn bridge (dianping.com.nvlinker.stub): hands the
// networking SDKs' remote-config calls on to the app's Horn.
package dianping.com.nvlinker.stub;

public interface IHorn {

    /** Told when a key's config arrives: whether it is enabled, and its JSON text. */
    interface ConfigListener {
        void onChanged(boolean enable, String data);
    }

    void register(String key, ConfigListener listener);

    String accessCache(String key);
}

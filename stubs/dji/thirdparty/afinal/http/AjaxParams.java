// Stand-in for the afinal library's AjaxParams, as repackaged inside the drone SDK (not served as a jar).
package dji.thirdparty.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parameters of an HTTP request, in the order they were put. */
public class AjaxParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }
}

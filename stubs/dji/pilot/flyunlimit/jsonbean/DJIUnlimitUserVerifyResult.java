// Stand-in for the drone SDK's internal class DJIUnlimitUserVerifyResult (the SDK's internals are not available here).
package dji.pilot.flyunlimit.jsonbean;

import java.util.List;

/** The verification server's answer (read from JSON). */
public class DJIUnlimitUserVerifyResult {
    public long status;
    public String country;
    public String type;
    public String url;
    public String url_key;
    public String time;
    public String signature;
    public List<Agreement> data;
    public Extra extra;

    public static class Agreement {
        public String agreed;
    }

    public static class Extra {
        public String user_id;
    }
}

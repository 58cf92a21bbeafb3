// Stand-in for the drone SDK's internal class FlyunlimitHttpClient (the SDK's internals are not available here).
package dji.pilot.flyunlimit.http;

import dji.thirdparty.afinal.FinalHttp;

/** The one HTTP client of the fly-zone requests. */
public class FlyunlimitHttpClient {
    private static FinalHttp finalHttp;

    public static synchronized FinalHttp getFinalHttp() {
        if (finalHttp == null) {
            finalHttp = new FinalHttp();
        }
        return finalHttp;
    }
}

// Stand-in for the drone SDK's internal class NFZErrorMessages (the SDK's internals are not available here).
package dji.nfz;

import android.content.Context;

/** The message shown for an error code of the fly-zone servers. */
public class NFZErrorMessages {

    public static String getErrorMessage(Context context, int code) {
        return "Fly zone server error " + code;
    }
}

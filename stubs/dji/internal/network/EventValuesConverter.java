// Stand-in for the drone SDK's internal class EventValuesConverter (the SDK's internals are not available here).
package dji.internal.network;

import android.content.ContentValues;

import com.dji.frame.util.JsonUtil;

/** An event as a row of the event table: its JSON in column event_data. */
public class EventValuesConverter {

    public static ContentValues toContentValues(DJIAnalyticsEvent event) {
        ContentValues values = new ContentValues();
        values.put("event_data", JsonUtil.toJson(event));
        return values;
    }
}

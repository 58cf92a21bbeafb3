// Stand-in for the drone SDK's internal class DJIAnalyticsEvent (the SDK's internals are not available here).
package dji.internal.network;

import android.database.Cursor;

import com.dji.frame.util.JsonUtil;

import java.util.Map;

import rx.functions.Func1;

/** One analytics event: its id, name, category, extras and the header values it was made with. */
public class DJIAnalyticsEvent {

    /** Reads an event back from a row of the event table (column event_data, JSON). */
    public static final Func1<Cursor, DJIAnalyticsEvent> MAPPER = new Func1<Cursor, DJIAnalyticsEvent>() {
        @Override
        public DJIAnalyticsEvent call(Cursor cursor) {
            return JsonUtil.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("event_data")), DJIAnalyticsEvent.class);
        }
    };

    private String eventId;
    private String event;
    private String category;
    private Map<String, Object> extras;
    private Map<String, Object> headers;

    public DJIAnalyticsEvent(String eventId, String event, String category, Map<String, Object> extras,
                             Map<String, Object> headers) {
        this.eventId = eventId;
        this.event = event;
        this.category = category;
        this.extras = extras;
        this.headers = headers;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEvent() {
        return event;
    }
}

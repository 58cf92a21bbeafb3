package dji.internal.analytics.cache;

import dji.internal.network.DJIAnalyticsEvent;
import dji.sdk.sdkmanager.DJISDKManager;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Manages events by storing them in a SQLiteDatabase
 */
public class EventManager {
    private static EventManager instance;
    private int sizeLimit;
    private int batchSize;
    private volatile int bufferSize;

    private Subscription subscription;
    private Subscription countSubscription;
    // Used as a source of observable database events. Each non-empty batch result will trigger a check
    // on how many events are stored. If that count reaches the flush threshold it will notify that a flush is ready.
    private List<DJIAnalyticsEvent> events;

    private int flushThreshold;

    /**
     * Receives new events. They are buffered and then inserted into the database while the database is below
     * {@link EventManager#sizeLimit}.
     */
    private PublishSubject<DJIAnalyticsEvent> subject;
    /**
     * Copy-on-write lets the notify loops iterate while listeners are added or removed.
     */
    private final List<FlushListener> listeners = new CopyOnWriteArrayList<FlushListener>();
    private final EventDatabase database = EventDatabase.getInstance();
    private ConcurrentLinkedQueue<DJIAnalyticsEvent> pending = new ConcurrentLinkedQueue<DJIAnalyticsEvent>();
    private AtomicLong count = new AtomicLong(0);
    private long databaseSize = 0;
    private AtomicBoolean flushing = new AtomicBoolean(false);


    public synchronized static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    private EventManager() {
        setSizeLimit(2000000);
        setBatchSize(20);
    }



    /**
     * The database closed here is the shared EventDatabase singleton.
     */
    public void release() {
        if (events != null && !events.isEmpty()) {
            events.clear();
            events = null;
        }
        if (listeners != null && !listeners.isEmpty()) {
            listeners.clear();
        }
        if (pending != null && !pending.isEmpty()) {
            pending.clear();
        }
        if (database != null) {
            database.close();
        }
    }

    public interface FlushListener {
        void onFlushReady();
        void onCountChanged(long newCount);
        void onEmpty();
    }


    /**
     * Can be called multiple times to change how many events are returned at a time when looking at the oldest
     * database events
     *
     * @param batchSize the size at which events can be uploaded
     */
    public synchronized void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
        // Both values derive from batchSize: with the default 20, up to 100 of the oldest events
        // are loaded and a flush is offered once 20 are stored.
        bufferSize = batchSize * 5;
        flushThreshold = batchSize * 1;

        // The subscription is rebuilt so the oldest-events query picks up the new bufferSize. The
        // constructor calls this method, so the first subscription starts as soon as the instance
        // exists.
        subscribe2();
    }


    private void subscribe2() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The query emits again every time the table changes, each time delivering up to
        // bufferSize of the oldest rows.
        subscription = database.queryOldest(bufferSize).subscribe(new Action1<List<DJIAnalyticsEvent>>() {
            @Override
            public void call(List<DJIAnalyticsEvent> djiAnalyticsEvents) {
                if (djiAnalyticsEvents == null || djiAnalyticsEvents.size() == 0) {
                    notifyEmpty();
                } else {
                    // A new list is filled on every emission, so a list returned earlier by
                    // getEvents is not changed. It can hold up to bufferSize entries,
                    // even though it starts with batchSize capacity.
                    synchronized (EventManager.this) {
                        events = new ArrayList<DJIAnalyticsEvent>(batchSize);
                        events.addAll(djiAnalyticsEvents);
                    }
                    // count comes from the separate count subscription, so this check uses the
                    // most recent total it has delivered.
                    if (count.get() >= flushThreshold) {
                        notifyFlushReady();
                    }
                }
            }
        });
        DJISDKManager.getInstance().addSubscription(subscription);

        if (countSubscription != null) {
            countSubscription.unsubscribe();
        }
        countSubscription = database.observeCount().subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long count) {
                // The parameter shadows the field, so the outer instance must be named explicitly.
                EventManager.this.count.set(count);
                notifyCountChanged(count);

                // onEmpty can fire from this path and also from an empty oldest-events result.
                if (EventManager.this.count.get() == 0) {
                    notifyEmpty();
                }
            }
        });
        DJISDKManager.getInstance().addSubscription(countSubscription);
    }

    private void notifyEmpty() {
        if (listeners != null && !listeners.isEmpty()) {
            for (FlushListener listener : listeners) {
                listener.onEmpty();
            }
        }
    }

    private void notifyFlushReady() {
        if (listeners != null && !listeners.isEmpty()) {
            for (FlushListener listener : listeners) {
                listener.onFlushReady();
            }
        }
    }

    private void notifyCountChanged(long count) {
        if (listeners != null && !listeners.isEmpty()) {
            for (FlushListener listener : listeners) {
                listener.onCountChanged(count);
            }
        }
    }


    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * A listener already registered is not added again.
     */
    public void addListener(FlushListener listener) {
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FlushListener listener) {
        if (listeners != null && !listeners.isEmpty()) {
            listeners.remove(listener);
        }
    }

    public void dropOldest() {
        database.removeOldest();
    }

    public void clearStored() {
        database.clearAll();
    }

    /**
     * Set up subject to receive events. Then store them in the database each time a full buffer has arrived
     *
     * @return the subject receiving the events
     */
    public PublishSubject<DJIAnalyticsEvent> getSubject() {
        if (subject != null) {
            return subject;
        }

        subject = PublishSubject.create();

        subject.filter(new Func1<DJIAnalyticsEvent, Boolean>() {
            @Override
            public Boolean call(DJIAnalyticsEvent djiAnalyticsEvent) {
                // databaseSize is refreshed only after a successful insert or a takeEvents call,
                // so this check compares against the last recorded size, not a live reading.
                return databaseSize < sizeLimit;
            }
        }).serialize().buffer(bufferSize).onBackpressureLatest().subscribeOn(Schedulers.io()).subscribe(new Action1<List<DJIAnalyticsEvent>>() {
            @Override
            public void call(List<DJIAnalyticsEvent> djiAnalyticsEvents) {
                for (DJIAnalyticsEvent event : djiAnalyticsEvents) {
                    // Events stay queued in pending while another insert is running, and are
                    // written by the next batch or by flush().
                    pending.add(event);
                }
                if (pending.size() > 0 && flushing.compareAndSet(false, true)) {
                    // insertAll polls each event out of pending, so the queue is drained whether
                    // or not the call returns true.
                    insertPending();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        return subject;
    }

    /**
     * Returns the events retrieved from looking at the oldest events. If you want to modify the size, then use
     * {@link EventManager#setBatchSize(int)} as it will subscribe to getting the oldest events, five times this
     * number, each time a new value is added to the table. This happens because of the Observable pattern used in
     * SQLBrite.
     *
     * @return {@link dji.internal.network.DJIAnalyticsEvent}s tagged to be the oldest items stored in the database
     */
    public synchronized List<DJIAnalyticsEvent> getEvents() {
        return events;
    }

    public synchronized List<DJIAnalyticsEvent> takeEvents() {
        if (events == null) {
            return new ArrayList<DJIAnalyticsEvent>();
        }
        List<DJIAnalyticsEvent> taken = events;
        database.deleteOldest(taken.size());
        databaseSize = database.getDatabaseSize();
        events = new ArrayList<DJIAnalyticsEvent>(batchSize);
        return taken;
    }

    public void flush() {
        // The flag is set before the work moves to the io scheduler, so a buffer callback or a
        // second flush arriving meanwhile skips inserting.
        if (pending.size() > 0 && flushing.compareAndSet(false, true)) {
            Observable.just(true).observeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (databaseSize < sizeLimit) {
                        insertPending();
                    } else {
                        flushing.set(false);
                    }
                }
            });
        }
    }

    /**
     * Writes the pending events, then clears the flushing flag, also when the insert throws.
     */
    private void insertPending() {
        try {
            if (database.insertAll(pending)) {
                databaseSize = database.getDatabaseSize();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            flushing.set(false);
        }
    }

    public synchronized int getBatchSize() {
        return batchSize;
    }

    public Observable<List<DJIAnalyticsEvent>> observeStoredEvents() {
        return database.observeAllEvents();
    }
}

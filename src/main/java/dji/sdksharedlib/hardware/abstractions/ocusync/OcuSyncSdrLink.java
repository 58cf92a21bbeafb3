/*
 * Connects the OcuSync radio link to the SDK key-value cache. Link packets pushed over the
 * EventBus become published cache values: bandwidth, frequency point, signal quality, data rate,
 * offsets and warnings. The annotated getters and setters answer cache reads and writes, either by
 * sending SDR config commands or by handing the request to a parameter requester. initialize must
 * run before anything else, because it builds the key builder, the RSSI toggle and the requester,
 * and starts listening for cache changes to channel selection mode and bandwidth so the valid
 * frequency point range is recomputed. Wireless-state packets feed a timestamped warning map, and
 * a repeating observable prunes old entries from it while any remain.
 */
package dji.sdksharedlib.hardware.abstractions.ocusync;

import dji.common.airlink.AirLinkUtils;
import dji.common.airlink.ChannelSelectionMode;
import dji.common.airlink.FrequencyInterference;
import dji.common.airlink.LightbridgeTransmissionMode;
import dji.common.airlink.OcuSyncBandwidth;
import dji.common.airlink.OcuSyncWarningMessage;
import dji.common.airlink.SDRHdOffsetParams;
import dji.common.error.DJICameraError;
import dji.common.error.DJIError;
import dji.common.util.CallbackUtils;
import dji.common.util.SDRLinkHelper;
import dji.midware.callback.DataCallback;
import dji.midware.data.config.P3.Ccode;
import dji.midware.data.model.P3.DataOsdGetPushSDRNfParams;
import dji.midware.data.model.P3.DataOsdGetPushSdrConfigInfo;
import dji.midware.data.model.P3.DataOsdGetPushSdrSweepFrequency;
import dji.midware.data.model.P3.DataOsdGetPushSignalQuality;
import dji.midware.data.model.P3.DataOsdGetPushWirelessState;
import dji.midware.data.model.P3.DataOsdGetSDRImageTransmMode;
import dji.midware.data.model.P3.DataOsdGetSDRPushCustomCodeRate;
import dji.midware.data.model.P3.DataOsdSetSDRConfigInfo;
import dji.midware.data.model.P3.DataOsdSetSDRConfigInfo.Config;
import dji.midware.data.model.P3.DataOsdSetSDRConfigInfo.SDRConfigType;
import dji.midware.data.model.P3.DataOsdSetSDRImageTransmMode;
import dji.midware.data.model.P3.DataOsdSetSDRImageTransmMode.SDRImageTransmMode;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.hardware.abstractions.CacheGetter;
import dji.sdksharedlib.hardware.abstractions.CacheSetter;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction.Callback;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction.InitCallback;
import dji.sdksharedlib.hardware.abstractions.ComponentAbstraction.Result;
import dji.sdksharedlib.hardware.abstractions.ComponentBase;
import dji.sdksharedlib.hardware.abstractions.sdr.SdrParams;
import dji.sdksharedlib.hardware.abstractions.toggle.ReceiverToggle;
import dji.sdksharedlib.hardware.callback.ValueCallback;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey.Builder;
import dji.sdksharedlib.keycatalog.airlink.OcuSyncLinkKeys;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.sdksharedlib.store.Store;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import dji.thirdparty.rx.operators.OperatorWhileDoWhile;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class OcuSyncSdrLink extends ComponentBase implements DJIParamAccessListener {

    /**
     * A warning expires only when strictly more than this many milliseconds have passed since its
     * latest report.
     */
    private static final long WARNING_TIMEOUT_MS = 21000L; // 21s
    private static final float BASE_FREQUENCY_MHZ = 2400.0F;
    private static final float CHANNEL_SPACING_MHZ = 2.0F;


    /**
     * Maps each warning to the wall-clock millis of its most recent report. A concurrent map lets
     * the background event thread and the poll timer iterate and change it at the same time.
     */
    protected Map<OcuSyncWarningMessage, Long> warningTimestamps = new ConcurrentHashMap<OcuSyncWarningMessage, Long>();
    /**
     * True while the poll observable is looping, so subscribeWarningTimer does not start a second
     * loop.
     */
    protected boolean subscriptionActive = false;
    /**
     * Created lazily the first time RSSIs are requested, then registered on the EventBus so sweep
     * packets are handled.
     */
    private OcuSyncSdrLink.SweepFrequencyListener sweepListener;
    /**
     * Started when RSSIs are requested and stopped in destroy.
     */
    private ReceiverToggle rssiMonitor;
    /**
     * Set up in initialize with root AirLink and this component's group and index. Every publish
     * sets a key name on it and then builds, so the last key() call picks the published key.
     */
    protected DJISDKCacheKey.Builder cacheKey;
    /**
     * Serves the getters that fetch a value by key name. It is set to null in destroy.
     */
    private SdrParams commandDispatcher;
    // Drops expired warnings once a second for as long as any warning is still recorded
    private Observable<Boolean> warningPollTimer = Observable.create(new OperatorWhileDoWhile<Boolean>(Observable.just(true).delay(1L, TimeUnit.SECONDS).map(new Func1<Boolean, Boolean>() {
        // Each pass waits one second and then prunes; the emitted value itself is not used.
        public Boolean call(Boolean arg) {
            OcuSyncSdrLink.this.removeExpiredWarnings();
            return true;
        }
    }), new Func0<Boolean>() {
        // Raises the running flag as the loop starts, so recordWarning calls made meanwhile do not
        // subscribe again.
        public synchronized Boolean call() {
            OcuSyncSdrLink.this.subscriptionActive = true;
            return true;
        }
    }, new Func0<Boolean>() {
        public synchronized Boolean call() {
            // Decides whether to repeat: the loop continues, and the flag stays true, only while
            // the map still holds warnings. Once the map is empty the loop ends and the next new
            // warning can restart it.
            OcuSyncSdrLink.this.subscriptionActive = !OcuSyncSdrLink.this.warningTimestamps.isEmpty();
            return !OcuSyncSdrLink.this.warningTimestamps.isEmpty();
        }
    }));

    public OcuSyncSdrLink() {
    }

    /**
     * The comparison is strict. Recorded at 1000 ms: now 22000 gives a diff of 21000, still
     * active; now 22001 gives 21001, expired.
     */
    private boolean isWarningExpired(long recordedMillis, long nowMillis) {
        long diff = nowMillis - recordedMillis;
        return diff > WARNING_TIMEOUT_MS;
    }


    /**
     * Returns a two-element array {min, max}, both converted by SDRLinkHelper from frequency point
     * indices. Each mode has its own built-in index pairs, but pushed bounds are the same in
     * either mode. Any bandwidth other than 10 MHz takes the 20 MHz bounds.
     */
    private Integer[] computeFrequencyPointRange(OcuSyncBandwidth band, ChannelSelectionMode chnSelMode) {
        Integer[] bounds = new Integer[2];
        if (ChannelSelectionMode.AUTO.equals(chnSelMode)) {
            // A zero 10 MHz minimum in the last NF packet selects the built-in index pairs, for
            // both bandwidths.
            if (DataOsdGetPushSDRNfParams.getInstance().getMinNf10M() == 0) {
                if (band == OcuSyncBandwidth.Bandwidth10MHz) {
                    bounds[0] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(1006);
                    bounds[1] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(1078);
                } else {
                    bounds[0] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(1011);
                    bounds[1] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(1073);
                }
            } else if (band == OcuSyncBandwidth.Bandwidth10MHz) {
                bounds[0] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(DataOsdGetPushSDRNfParams.getInstance().getMinNf10M());
                bounds[1] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(DataOsdGetPushSDRNfParams.getInstance().getMaxNf10M());
            } else {
                bounds[0] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(DataOsdGetPushSDRNfParams.getInstance().getMinNf20M());
                bounds[1] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(DataOsdGetPushSDRNfParams.getInstance().getMaxNf20M());
            }
        } else if (DataOsdGetPushSDRNfParams.getInstance().getMinNf10M() == 0) {
            if (band == OcuSyncBandwidth.Bandwidth10MHz) {
                bounds[0] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(1007);
                bounds[1] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(1072);
            } else {
                bounds[0] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(1012);
                bounds[1] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(1067);
            }
        } else if (band == OcuSyncBandwidth.Bandwidth10MHz) {
            bounds[0] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(DataOsdGetPushSDRNfParams.getInstance().getMinNf10M());
            bounds[1] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(DataOsdGetPushSDRNfParams.getInstance().getMaxNf10M());
        } else {
            bounds[0] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(DataOsdGetPushSDRNfParams.getInstance().getMinNf20M());
            bounds[1] = SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(DataOsdGetPushSDRNfParams.getInstance().getMaxNf20M());
        }
        return bounds;
    }

    /**
     * Synchronized on the instance, the same lock as recordWarning's caller for wireless-state
     * events. Returns true if at least one entry was removed, and recordWarning uses that to
     * decide whether the list changed.
     */
    private synchronized boolean removeExpiredWarnings() {
        long nowMillis = System.currentTimeMillis();
        boolean removedAny = false;
        Iterator warningIterator = warningTimestamps.entrySet().iterator();

        while (warningIterator.hasNext()) {
            Entry warning = (Entry) warningIterator.next();
            if (isWarningExpired((long) ((Long) warning.getValue()), nowMillis)) {
                warningIterator.remove();
                removedAny = true;
            }
        }
        return removedAny;
    }

    /**
     * Reads only the cached value and sends no request; returns Unknown when nothing is cached
     * yet.
     */
    private OcuSyncBandwidth getCurrentBandwidth() {
        DJISDKCacheParamValue bandwidthValue = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getOcuSyncLinkKey("Bandwidth"));
        return bandwidthValue != null && bandwidthValue.getData() != null ? (OcuSyncBandwidth) bandwidthValue.getData() : OcuSyncBandwidth.Unknown;
    }

    /**
     * Same cache-only read as the bandwidth helper; returns UNKNOWN when the value is absent.
     */
    private ChannelSelectionMode getCurrentChannelSelectionMode() {
        DJISDKCacheParamValue channelSelectionModeValue = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getOcuSyncLinkKey("ChannelSelectionMode"));
        return channelSelectionModeValue != null && channelSelectionModeValue.getData() != null ? (ChannelSelectionMode) channelSelectionModeValue.getData() : ChannelSelectionMode.UNKNOWN;
    }

    /**
     * Returns null when either bandwidth or mode is unknown. Otherwise it computes the range and
     * also publishes it, so each validation refreshes the cached range.
     */
    private Integer[] getFrequencyPointRange() {
        Integer[] freqRange = null;
        OcuSyncBandwidth currentBandwidth = this.getCurrentBandwidth();
        ChannelSelectionMode operatorMode = this.getCurrentChannelSelectionMode();
        if (currentBandwidth != OcuSyncBandwidth.Unknown && operatorMode != ChannelSelectionMode.UNKNOWN) {
            freqRange = computeFrequencyPointRange(currentBandwidth, operatorMode);
            this.publishValue(freqRange, this.cacheKey.key("FrequencyPointIndexValidRange").build());
        }
        return freqRange;
    }

    /**
     * Unlike getFrequencyPointRange, does nothing until an NF params packet has been received. It
     * also stays silent when either cached value is missing.
     */
    private void pushFrequencyPointRange() {
        if (DataOsdGetPushSDRNfParams.getInstance().isGetted()) {
            DJISDKCacheParamValue loPoint = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getOcuSyncLinkKey("Bandwidth"));
            OcuSyncBandwidth bw;
            ChannelSelectionMode csm;
            Integer[] freqRange;
            if (loPoint != null && loPoint.getData() != null) {
                bw = (OcuSyncBandwidth) loPoint.getData();
                loPoint = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getOcuSyncLinkKey("ChannelSelectionMode"));
                if (loPoint != null && loPoint.getData() != null) {
                    csm = (ChannelSelectionMode) loPoint.getData();
                    freqRange = computeFrequencyPointRange(bw, csm);
                    this.publishValue(freqRange, this.cacheKey.key("FrequencyPointIndexValidRange").build());
                }
            }
        }
    }

    @CacheSetter(
            key = {"ChannelSelectionMode"}
    )
    public void setChannelSelectionMode(ChannelSelectionMode channelSelectionMode, Callback cb) {
        if (channelSelectionMode != null && channelSelectionMode != ChannelSelectionMode.UNKNOWN) {
            // The config value is inverted from the mode's value: value 0 is sent as 1, and any
            // other value is sent as 0.
            Config option = new Config(SDRConfigType.SelectionMode, channelSelectionMode.value() == 0 ? 1 : 0);
            DataOsdSetSDRConfigInfo.getInstance().setConfig(option).start(new DataCallback() {
                public void onFailure(Ccode error) {
                    CallbackUtils.onFailure(cb, error);
                }

                public void onSuccess(Object dataObject) {
                    // Success reports no value; the new mode reaches the cache separately.
                    CallbackUtils.onSuccess(cb, null);
                }
            });
        } else {
            if (cb != null) {
                cb.onFailure(DJICameraError.COMMON_PARAM_ILLEGAL);
            }

        }
    }

    @CacheSetter(
            key = {"TransmissionMode"}
    )
    public void setTransmissionMode(LightbridgeTransmissionMode transmissionMode, Callback cb) {
        if (transmissionMode != null && transmissionMode != LightbridgeTransmissionMode.UNKNOWN) {
            // LOW_LATENCY maps to SMOOTH and HIGH_QUALITY to HD; any other known mode is sent as
            // NONE.
            SDRImageTransmMode targetMode = transmissionMode.equals(LightbridgeTransmissionMode.LOW_LATENCY) ? SDRImageTransmMode.SMOOTH :
                    (transmissionMode.equals(LightbridgeTransmissionMode.HIGH_QUALITY) ? SDRImageTransmMode.HD : SDRImageTransmMode.NONE);
            DataOsdSetSDRImageTransmMode.getInstance().setMode(targetMode).start(new DataCallback() {
                public void onFailure(Ccode ccode) {
                    CallbackUtils.onFailure(cb, ccode);
                }

                public void onSuccess(Object dataObject) {
                    CallbackUtils.onSuccess(cb, null);
                }
            });
        } else {
            if (cb != null) {
                cb.onFailure(DJICameraError.COMMON_PARAM_ILLEGAL);
            }
        }

    }

    @CacheSetter(
            key = {"Bandwidth"}
    )
    public void setBandwidth(OcuSyncBandwidth bandwidth, Callback cb) {
        // Bandwidth can only change in MANUAL mode, and this is checked before the argument. With
        // an empty cache the mode reads as UNKNOWN, so the call fails with EXECUTION_FAILED even
        // for a valid bandwidth.
        if (getCurrentChannelSelectionMode() != ChannelSelectionMode.MANUAL) {
            if (cb != null) {
                cb.onFailure(DJICameraError.COMMON_EXECUTION_FAILED);
            }
        } else if (bandwidth != null && bandwidth != OcuSyncBandwidth.Unknown) {
            Config option = new Config(SDRConfigType.Bandwidth, bandwidth.value());
            DataOsdSetSDRConfigInfo.getInstance().setConfig(option).start(new DataCallback() {
                public void onFailure(Ccode ccode) {
                    CallbackUtils.onFailure(cb, ccode);
                }

                public void onSuccess(Object dataObject) {
                    CallbackUtils.onSuccess(cb, null);
                }
            });
        } else {
            if (cb != null) {
                cb.onFailure(DJICameraError.COMMON_PARAM_ILLEGAL);
            }
        }

    }

    @CacheGetter(
            key = {"Bandwidth"}
    )
    public void getBandwidth(final Callback cb) {
        // The requester fetches the value by key name and relays success or failure unchanged.
        this.commandDispatcher.requestParam("Bandwidth", new ValueCallback() {
            public void onFailure(DJIError error) {
                CallbackUtils.onFailure(cb, error);
            }

            public void onSuccess(Object obj) {
                CallbackUtils.onSuccess(cb, obj);
            }
        });
    }

    @CacheSetter(
            key = {"FrequencyPointIndex"}
    )
    public void setFrequencyPointIndex(Integer frequencyPointIndex, Callback cb) {
        // Checks run in order: no known range gives PARAM_INVALID, out of range gives
        // PARAM_ILLEGAL, and not MANUAL gives EXECUTION_FAILED. Both range ends are inclusive, so
        // an index equal to range[0] is accepted.
        Integer[] range = getFrequencyPointRange();
        if (range == null) {
            CallbackUtils.onFailure(cb, DJIError.COMMON_PARAM_INVALID);
        } else if (range[0] <= frequencyPointIndex && range[1] >= frequencyPointIndex) {
            if (getCurrentChannelSelectionMode() != ChannelSelectionMode.MANUAL) {
                if (cb != null) {
                    cb.onFailure(DJICameraError.COMMON_EXECUTION_FAILED);
                }
            } else {
                // The index arrives in the converted form used by the range and by published
                // values, so it is converted back to the raw point before sending.
                int value = SDRLinkHelper.convertFreqeuncyPointFromFrequencyIndex(frequencyPointIndex);
                Config option = new Config(SDRConfigType.NFIndex, value);
                DataOsdSetSDRConfigInfo.getInstance().setConfig(option).start(new DataCallback() {
                    public void onFailure(Ccode ccode) {
                        CallbackUtils.onFailure(cb, ccode);
                    }

                    public void onSuccess(Object dataObject) {
                        CallbackUtils.onSuccess(cb, null);
                    }
                });
            }
        } else {
            CallbackUtils.onFailure(cb, DJIError.COMMON_PARAM_ILLEGAL);
        }

    }

    @Override
    public void initialize(String internalIdentifier, int groupNumber, String typeIdentifier, int componentIndex, Store dataStore, InitCallback callback) {
        super.initialize(internalIdentifier, groupNumber, typeIdentifier, componentIndex, dataStore, callback);
        // EventBus rejects registering the same subscriber twice, so a repeated initialize is
        // guarded here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Built before the listeners below are added, because onValueChange and every publish use
        // it.
        this.cacheKey = new Builder();
        this.cacheKey.root("AirLink").rootId(groupNumber).sub("OcuSyncLink").subId(componentIndex);
        this.rssiMonitor = new ReceiverToggle();
        this.commandDispatcher = new SdrParams();
        // Changes to either key arrive at onValueChange, which recomputes and republishes the
        // valid frequency point range.
        DJISDKCache.getInstance().startListeningForUpdates(this.cacheKey.key("ChannelSelectionMode").build(), this, false);
        DJISDKCache.getInstance().startListeningForUpdates(this.cacheKey.key("Bandwidth").build(), this, false);
    }

    /**
     * Returns true when the active set changed. A repeat report only refreshes the timestamp and
     * does not count as a change; a new warning or any pruned entry does. Example: WEAK_SIGNAL
     * reported again 5 s later with nothing expired gives false, so nothing is republished.
     */
    protected boolean recordWarning(OcuSyncWarningMessage warningMessage) {
        boolean updated = false;
        long nowMillis = System.currentTimeMillis();
        if (warningTimestamps.containsKey(warningMessage)) {
            warningTimestamps.put(warningMessage, nowMillis);
        } else {
            warningTimestamps.put(warningMessage, nowMillis);
            updated = true;
        }

        if (removeExpiredWarnings()) {
            updated = true;
        }

        if (updated) {
            // Starts the pruning loop unless it is already running.
            this.subscribeWarningTimer();
        }

        return updated;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays packets already received, so the cache fills at once instead of waiting for the
        // next push.
        if (DataOsdGetPushSdrConfigInfo.getInstance().isGetted()) {
            this.onEvent3BackgroundThread(DataOsdGetPushSdrConfigInfo.getInstance());
        }

        if (DataOsdGetPushSDRNfParams.getInstance().isGetted()) {
            this.onEvent3BackgroundThread(DataOsdGetPushSDRNfParams.getInstance());
        }

    }

    @Override
    protected void registerKeys() {
        this.registerCatalog(OcuSyncLinkKeys.class, this.getClass());
    }

    @CacheGetter(
            key = {"FrequencyPointRSSIs"}
    )
    public void getFrequencyPointRssis(Callback cb) {
        // Starts sweep listening only when the given result is not already successful. The RSSI
        // values then reach the cache through SweepFrequencyListener's publish, not through cb.
        if (!((Result) cb).isSuccess()) {
            if (this.sweepListener == null) {
                this.sweepListener = new OcuSyncSdrLink.SweepFrequencyListener();
            }

            if (!EventBus.getDefault().isRegistered(this.sweepListener)) {
                EventBus.getDefault().register(this.sweepListener);
            }

            // The listener is registered before monitoring starts, so the first sweep packets are
            // not missed.
            this.rssiMonitor.startMonitoring();
        }

    }

    @CacheGetter(
            key = {"FrequencyPointIndex"}
    )
    public void getFrequencyPointIndex(final Callback cb) {
        this.commandDispatcher.requestParam("FrequencyPointIndex", new ValueCallback() {
            public void onFailure(DJIError error) {
                CallbackUtils.onFailure(cb, error);
            }

            public void onSuccess(Object obj) {
                CallbackUtils.onSuccess(cb, obj);
            }
        });
    }

    @CacheGetter(
            key = {"TransmissionMode"}
    )
    public void getTransmissionMode(final Callback cb) {
        DataOsdGetSDRImageTransmMode.getInstance().start(new DataCallback() {
            public void onFailure(Ccode ccode) {
                CallbackUtils.onFailure(cb, ccode);
            }

            public void onSuccess(Object dataObject) {
                SDRImageTransmMode mode = DataOsdGetSDRImageTransmMode.getInstance().getMode();
                LightbridgeTransmissionMode transmissionMode;
                // The reverse of the setter's mapping; NONE, or any other mode, is reported as
                // UNKNOWN.
                if (mode.equals(SDRImageTransmMode.HD)) {
                    transmissionMode = LightbridgeTransmissionMode.HIGH_QUALITY;
                } else if (mode.equals(SDRImageTransmMode.SMOOTH)) {
                    transmissionMode = LightbridgeTransmissionMode.LOW_LATENCY;
                } else {
                    transmissionMode = LightbridgeTransmissionMode.UNKNOWN;
                }

                CallbackUtils.onSuccess(cb, transmissionMode);
            }
        });
    }

    @CacheGetter(
            key = {"ChannelSelectionMode"}
    )
    public void getChannelSelectionMode(final Callback cb) {
        this.commandDispatcher.requestParam("ChannelSelectionMode", new ValueCallback() {
            public void onFailure(DJIError error) {
                CallbackUtils.onFailure(cb, error);
            }

            public void onSuccess(Object obj) {
                CallbackUtils.onSuccess(cb, obj);
            }
        });
    }

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The sweep listener has its own EventBus registration, so it is removed separately from
        // this component.
        if (EventBus.getDefault().isRegistered(this.sweepListener)) {
            EventBus.getDefault().unregister(this.sweepListener);
        }

        super.destroy();
        // Ends the cache listening for mode and bandwidth started in initialize.
        DJISDKCache.getInstance().stopListening(this);
        this.rssiMonitor.stopMonitoring();
        this.rssiMonitor = null;
        this.commandDispatcher = null;
        // Emptying the map also ends the pruning loop at its next repeat check.
        this.warningTimestamps.clear();
    }

    public boolean isAvailable() {
        return false;
    }

    protected OcuSyncWarningMessage[] getActiveWarnings() {
        // Takes a snapshot sized from the map. Its order follows map iteration, not the order of
        // reports.
        OcuSyncWarningMessage[] currentWarnings = new OcuSyncWarningMessage[this.warningTimestamps.size()];
        int index = 0;

        for (Iterator iterator = this.warningTimestamps.entrySet().iterator(); iterator.hasNext(); ++index) {
            Entry entry = (Entry) iterator.next();
            currentWarnings[index] = (OcuSyncWarningMessage) entry.getKey();
        }

        return currentWarnings;
    }

    protected void subscribeWarningTimer() {
        if (!this.subscriptionActive) {
            // The subscription is handed to the cache to hold; the flag is then raised by the loop
            // itself.
            DJISDKCache.getInstance().addSubscription(warningPollTimer.subscribe());
        }
    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent3BackgroundThread(DataOsdGetPushSDRNfParams params) {
        // Publishes the offsets from the packet, then recomputes the frequency range, since this
        // packet carries the NF bounds.
        this.publishValue(new SDRHdOffsetParams(params.getPathLossOffset(), params.getRcLinkOffset(), params.getTxPowerOffset()), this.cacheKey.key("HdOffsetParamValues").build());
        this.publishValue(params.get1KmOffset(), this.cacheKey.key("HdDistOffset").build());
        this.publishValue(params.getDisLossInd(), this.cacheKey.key("UsrConfigEvent").build());
        this.pushFrequencyPointRange();
    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent3BackgroundThread(DataOsdGetPushSdrConfigInfo info) {
        // The band number is looked up through OcuSyncBandwidth.find. The NF index is converted
        // into the same form the FrequencyPointIndex setter validates.
        this.publishValue(OcuSyncBandwidth.find(info.getBand()), this.cacheKey.key("Bandwidth").build());
        this.publishValue(SDRLinkHelper.convertFrequencyFormFrequencyPointIndex(info.getNF()), this.cacheKey.key("FrequencyPointIndex").build());
    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent3BackgroundThread(DataOsdGetPushSignalQuality quality) {
        // One packet type carries either the downlink or the uplink value. The downlink value is
        // published as received; the uplink value goes through AirLinkUtils first.
        if (quality.isGetRcQuality()) {
            this.publishValue(quality.getDownSignalQuality(), this.cacheKey.key("DownlinkSignalQuality").build());
        } else {
            this.publishValue(AirLinkUtils.convertOcuSyncSignalQuality(quality.getUpSignalQuality()), this.cacheKey.key("UplinkSignalQuality").build());
        }

    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public synchronized void onEvent3BackgroundThread(DataOsdGetPushWirelessState state) {
        OcuSyncWarningMessage currentWarning;
        // Each event code maps to one warning. Any code not listed falls to the default and is
        // treated like DISCONNECT_WEEK_SIGNAL, as LINK_UNUSABLE.
        switch (state.getEventCode()) {
            case STRONG_DISTURBANCE:
                currentWarning = OcuSyncWarningMessage.STRONG_TAKE_OFF_INTERFERENCE;
                break;
            case VIDEO_DISTURBANCE:
                currentWarning = OcuSyncWarningMessage.STRONG_DOWN_LINK_INTERFERENCE;
                break;
            case RC_DISTURBANCE:
                currentWarning = OcuSyncWarningMessage.STRONG_UP_LINK_INTERFERENCE;
                break;
            case LOW_SIGNAL_POWER:
                currentWarning = OcuSyncWarningMessage.WEAK_SIGNAL;
                break;
            case CUSTOM_SIGNAL_DISTURBANCE:
                currentWarning = OcuSyncWarningMessage.STRONG_INTERFERENCE_WITH_MANUAL_SETTING;
                break;
            case RC_TO_GLASS_DIST:
                currentWarning = OcuSyncWarningMessage.WEAK_SIGNAL_FROM_GLASS_TO_REMOTE_CONTROLLER;
                break;
            case UAV_HAL_RESTART:
                currentWarning = OcuSyncWarningMessage.AIRCRAFT_LINK_REBOOT;
                break;
            case GLASS_DIST_RC_ANTENNA:
                currentWarning = OcuSyncWarningMessage.WEAK_SIGNAL_FROM_REMOTE_CONTROLLER_TO_GLASS;
                break;
            case DISCONNECT_RC_DISTURB:
                currentWarning = OcuSyncWarningMessage.UP_LINK_BROKEN;
                break;
            case DISCONNECT_UAV_DISTURB:
                currentWarning = OcuSyncWarningMessage.DOWN_LINK_BROKEN;
                break;
            case DISCONNECT_WEEK_SIGNAL:
                currentWarning = OcuSyncWarningMessage.LINK_UNUSABLE;
                break;
            case INTERNAL_EVENT:
                currentWarning = OcuSyncWarningMessage.DEBUG;
                break;
            default:
                currentWarning = OcuSyncWarningMessage.LINK_UNUSABLE;
        }

        // Republishes the whole active list only when recordWarning reports a change, so repeated
        // identical events are not republished.
        if (this.recordWarning(currentWarning)) {
            this.publishValue(this.getActiveWarnings(), this.cacheKeyFor("WarningMessages"));
        }

    }

    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent3BackgroundThread(DataOsdGetSDRPushCustomCodeRate rate) {
        this.publishValue(rate.getCodeRate(), this.cacheKey.key("DynamicDataRate").build());
    }

    @Override
    public void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
        // Called for a change to either bandwidth or channel selection mode. The return value is
        // ignored; the recompute is done for its publishing side effect.
        this.getFrequencyPointRange();
    }

    /**
     * A separate subscriber, so sweep packets are handled only after the RSSI getter has
     * registered it.
     */
    public class SweepFrequencyListener {
        public SweepFrequencyListener() {
        }

        @Subscribe(
                threadMode = ThreadMode.BACKGROUND
        )
        public void onEvent3BackgroundThread(DataOsdGetPushSdrSweepFrequency aggregateData) {
            // Builds one entry per received sample. Sample i covers 2400+2i to 2400+2(i+1) MHz: i
            // = 3 gives 2406 to 2408. The signal comes from the same index in the signal list, so
            // that list must be at least as long as the received data.
            FrequencyInterference[] measurements = new FrequencyInterference[aggregateData.getRecData().length];

            for(byte i = 0; i < aggregateData.getRecData().length; ++i) {
                measurements[i] = new FrequencyInterference(2400.0F + 2.0F * (float)i, 2400.0F + (float)(i + 1) * 2.0F, (byte)aggregateData.getSignalList()[i]);
            }

            OcuSyncSdrLink.this.publishValue(measurements, OcuSyncSdrLink.this.cacheKey.key("FrequencyPointRSSIs").build());
        }
    }
}

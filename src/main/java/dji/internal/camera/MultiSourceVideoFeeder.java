/*
 * Chooses which physical source feeds the primary and the secondary VideoFeed, and sends raw video
 * frames to the callback set on each feed. When a dual-camera Matrice 210 is ready, the sources
 * come from the left-camera bandwidth allocation; otherwise they come from the LB2VideoController
 * encode mode and its single or dual type. The secondary feed is used only on multi-stream
 * platforms. A full rebuild, including the frame routing, runs at construction, when the model
 * becomes known and on BaseProduct events. The bandwidth key and the EncodeMode, DualType and
 * SingleType events only derive the sources again. Each source change is posted on GlobalBus as a
 * KeyedValue and delivered to PhysicalSourceListeners through one subscription per listener, and
 * destroy removes all these registrations.
 */
package dji.internal.camera;

import dji.common.product.Model;
import dji.common.realname.AircraftBindingState;
import dji.common.realname.AppActivationState;
import dji.eventbus.GlobalBus;
import dji.eventbus.GlobalBus.KeyedValue;
import dji.internal.logics.CommonUtil;
import dji.keysdk.AirLinkKey;
import dji.keysdk.KeyManager;
import dji.keysdk.ProductKey;
import dji.keysdk.callback.KeyListener;
import dji.midware.media.DJIVideoDataRecver;
import dji.midware.usb.P3.LB2VideoController;
import dji.midware.usb.P3.LB2VideoController.DualType;
import dji.midware.usb.P3.LB2VideoController.EncodeMode;
import dji.midware.usb.P3.LB2VideoController.SingleType;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.camera.VideoFeeder;
import dji.sdk.products.Aircraft;
import dji.sdk.realname.AppActivationManager;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.extension.ExtensionUtil;
import rx.Subscription;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiSourceVideoFeeder extends VideoFeeder {
    private KeyListener bandwidthListener;
    private KeyListener[] keyListeners;
    private KeyListener modelListener;
    /**
     * Rewritten by resetSources on every rebuild; it starts each pass as UNKNOWN.
     */
    private PhysicalSource primarySource;
    private PhysicalSource secondarySource;
    /**
     * One Rx subscription per registered listener, so that the listener can be unsubscribed
     * individually or replaced.
     */
    private final Map<PhysicalSourceListener, Subscription> subscriptions = new ConcurrentHashMap();
    /**
     * Caches a passed activation check so it is not repeated for every frame.
     */
    private AtomicBoolean activationChecked = new AtomicBoolean(false);

    /**
     * The event's value is cast back to the feed that posted it, and its index is mapped back to a
     * PhysicalSource through find; null events are ignored.
     */
    final void notifyListener(PhysicalSourceListener listener, KeyedValue keyedValue) {
        if (keyedValue == null) {
            return;
        }
        listener.onChange((VideoFeed) keyedValue.getValue(), PhysicalSource.find(keyedValue.getIndex()));
    }

    /**
     * True only for a Matrice 210 or 210 RTK whose product is an Aircraft reporting exactly two
     * cameras, both connected.
     */
    public static boolean isDualCameraReady() {
        Model model = (Model) ExtensionUtil.get("ModelName");
        if (model != null && (model == Model.MATRICE_210 || model == Model.MATRICE_210_RTK)) {
            BaseProduct baseProduct = DJISDKManager.getInstance().getProduct();
            if (baseProduct != null && (baseProduct instanceof Aircraft)) {
                List<Camera> cameras = ((Aircraft) baseProduct).getCameras();
                if (cameras != null && cameras.size() == 2 && cameras.get(0).isConnected() && cameras.get(1).isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void registerModelListener() {
        this.modelListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                // Rebuilds only once the model is known; null and UNKNOWN_AIRCRAFT are ignored.
                if (newValue != null && newValue != Model.UNKNOWN_AIRCRAFT) {
                    MultiSourceVideoFeeder.this.setupVideoFeeds();
                }
            }
        };
        KeyManager.getInstance().addListener(ProductKey.create("ModelName"), this.modelListener);
    }

    private void unregisterModelListener() {
        if (this.modelListener != null) {
            KeyManager.getInstance().removeListener(this.modelListener);
            this.modelListener = null;
        }
    }

    private void registerBandwidthListener() {
        this.bandwidthListener = new KeyListener() {
            @Override
            public void onValueChange(Object oldValue, Object newValue) {
                if (newValue != null) {
                    // Any non-null allocation value derives the sources again but keeps the
                    // existing change actions.
                    MultiSourceVideoFeeder.this.updateSourcesFromBandwidth();
                }
            }
        };
        KeyManager.getInstance().addListener(AirLinkKey.createLightbridgeLinkKey("BandwidthAllocationForLeftCamera"), this.bandwidthListener);
    }

    private void unregisterBandwidthListener() {
        if (this.bandwidthListener != null) {
            KeyManager.getInstance().removeListener(this.bandwidthListener);
            this.bandwidthListener = null;
        }
    }

    /**
     * Synchronized with setupVideoFeeds because both rewrite the source fields through
     * resetSources, from key-listener and EventBus threads.
     */
    private synchronized void updateSourcesFromBandwidth() {
        resetSources();
        PhysicalSource primarySource = this.primarySource;
        // setSource is called only when the source actually differs, so an unchanged source posts
        // no GlobalBus event.
        if (this.primaryVideoFeed.getVideoSource() != primarySource) {
            ((SwitchableVideoFeed) this.primaryVideoFeed).setSource(primarySource);
        }
        if (CommonUtil.isMultiStreamPlatform()) {
            PhysicalSource secondarySource = this.secondarySource;
            if (this.secondaryVideoFeed.getVideoSource() != secondarySource) {
                ((SwitchableVideoFeed) this.secondaryVideoFeed).setSource(secondarySource);
            }
        }
    }

    /**
     * Installs the change actions before setting the sources; setSource here runs unconditionally,
     * so every rebuild posts an event for each feed.
     */
    private synchronized void setupVideoFeeds() {
        resetSources();
        Action0 primaryChangeAction = new Action0() {
            @Override
            public void call() {
                // This runs whenever setCallback is called on the primary feed; with a callback
                // present it turns on raw data if requested and installs a frame listener.
                if (MultiSourceVideoFeeder.this.primaryVideoFeed.getCallback() != null) {
                    DJIVideoDataRecver.getInstance().setNeedRawVideoData(((SwitchableVideoFeed) MultiSourceVideoFeeder.this.primaryVideoFeed).isRawDataNeeded());
                    DJIVideoDataRecver.getInstance().setVideoDataListener(true, new DJIVideoDataRecver.VideoDataListener() {
                        @Override
                        public void onVideoDataReceived(byte[] videoBuffer, int size) {
                            try {
                                VideoDataCallback callback = MultiSourceVideoFeeder.this.primaryVideoFeed.getCallback();
                                // A frame is forwarded only after activation passes, only while a
                                // callback is set, and only with a non-null buffer and a positive
                                // size; any exception from the callback is swallowed.
                                if (MultiSourceVideoFeeder.this.isActivated() && callback != null && videoBuffer != null && size > 0) {
                                    callback.onReceive(videoBuffer, size);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                    return;
                }
                // With no callback, raw data is switched off and the receiver's listener is
                // cleared.
                DJIVideoDataRecver.getInstance().setNeedRawVideoData(false);
                DJIVideoDataRecver.getInstance().setVideoDataListener(true, null);
            }
        };
        ((SwitchableVideoFeed) this.primaryVideoFeed).setChangeAction(primaryChangeAction);
        ((SwitchableVideoFeed) this.primaryVideoFeed).setSource(this.primarySource);
        // The secondary feed is wired the same way, but to the FPV data path of the receiver.
        if (CommonUtil.isMultiStreamPlatform()) {
            Action0 secondaryChangeAction = new Action0() {
                @Override
                public void call() {
                    if (MultiSourceVideoFeeder.this.secondaryVideoFeed.getCallback() != null) {
                        DJIVideoDataRecver.getInstance().setNeedFpvRawVideoData(((SwitchableVideoFeed) MultiSourceVideoFeeder.this.secondaryVideoFeed).isRawDataNeeded());
                        DJIVideoDataRecver.getInstance().setFPVVideoDataListener(true, new DJIVideoDataRecver.VideoDataListener() {
                            @Override
                            public void onVideoDataReceived(byte[] videoBuffer, int size) {
                                try {
                                    VideoDataCallback callback = MultiSourceVideoFeeder.this.secondaryVideoFeed.getCallback();
                                    if (MultiSourceVideoFeeder.this.isActivated() && callback != null && videoBuffer != null && size > 0) {
                                        callback.onReceive(videoBuffer, size);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                        return;
                    }
                    DJIVideoDataRecver.getInstance().setNeedFpvRawVideoData(false);
                    DJIVideoDataRecver.getInstance().setFPVVideoDataListener(true, null);
                }
            };
            ((SwitchableVideoFeed) this.secondaryVideoFeed).setChangeAction(secondaryChangeAction);
            ((SwitchableVideoFeed) this.secondaryVideoFeed).setSource(this.secondarySource);
        }
    }

    /**
     * Both sources start as UNKNOWN, so any case that the helpers leave unmatched ends with that
     * source UNKNOWN.
     */
    private void resetSources() {
        this.primarySource = PhysicalSource.UNKNOWN;
        this.secondarySource = PhysicalSource.UNKNOWN;
        if (isDualCameraReady()) {
            updateSourcesFromBandwidthKey();
        } else {
            updateSourcesFromLb2();
        }
    }

    private void updateSourcesFromLb2() {
        LB2VideoController instance = LB2VideoController.getInstance();
        EncodeMode mode = instance.getEncodeMode();
        DualType dualType = instance.getDualType();
        SingleType singleType = instance.getSingleType();
        switch (mode) {
            // DEFAULT sets MAIN_CAM first, then SINGLE logic may override it; with singleType EXT
            // the result is MAIN_CAM primary and EXT secondary.
            case DEFAULT:
                this.primarySource = PhysicalSource.MAIN_CAM;
                // falls through to SINGLE
            case SINGLE:
                // MIX satisfies both tests, giving LB as primary and EXT as secondary.
                if (SingleType.LB == singleType || SingleType.MIX == singleType) {
                    this.primarySource = PhysicalSource.LB;
                }
                if (SingleType.EXT == singleType || SingleType.MIX == singleType) {
                    this.secondarySource = PhysicalSource.EXT;
                    return;
                }
                return;
            case DUAL:
                // On platforms with both a camera and an FPV camera, the result is always MAIN_CAM
                // and FPV_CAM, whatever the dual type.
                if (CommonUtil.isPlatformWithCameraAndFpv()) {
                    PhysicalSource physicalSource = PhysicalSource.MAIN_CAM;
                    this.secondarySource = PhysicalSource.FPV_CAM;
                    this.primarySource = physicalSource;
                    return;
                }
                // MIX gives HDMI as primary and AV as secondary; HDMI alone leaves the secondary
                // UNKNOWN, and AV alone leaves the primary UNKNOWN.
                if (DualType.HDMI == dualType || DualType.MIX == dualType) {
                    this.primarySource = PhysicalSource.HDMI;
                }
                if (DualType.AV == dualType || DualType.MIX == dualType) {
                    this.secondarySource = PhysicalSource.AV;
                    return;
                }
                return;
            // Other encode modes leave both sources UNKNOWN.
            default:
                return;
        }
    }

    private void updateSourcesFromBandwidthKey() {
        // The value is the left camera's share of the bandwidth; a null value leaves both sources
        // UNKNOWN.
        Float bandwidth = (Float) ExtensionUtil.getValue("BandwidthAllocationForLeftCamera");
        if (bandwidth != null) {
            // A share of 0 means only the right camera streams, so it becomes primary and FPV
            // secondary; a share of 1 mirrors this with the left camera.
            if (bandwidth.floatValue() == 0.0f) {
                this.primarySource = PhysicalSource.RIGHT_CAM;
                this.secondarySource = PhysicalSource.FPV_CAM;
            } else if (bandwidth.floatValue() == 1.0f) {
                this.primarySource = PhysicalSource.LEFT_CAM;
                this.secondarySource = PhysicalSource.FPV_CAM;
            } else if (0.0f < bandwidth.floatValue() && bandwidth.floatValue() < 1.0f) {
                this.primarySource = PhysicalSource.LEFT_CAM;
                this.secondarySource = PhysicalSource.RIGHT_CAM;
            }
        }
    }

    // once the activation check has passed it is not repeated
    private boolean isActivated() {
        if (this.activationChecked.get()) {
            return true;
        }
        // Activation fails if the aircraft is unbound or cannot sync, or if the app needs a login.
        AircraftBindingState aircraftBindingState = AppActivationManager.getInstance().getAircraftBindingState();
        AppActivationState appActivationState = AppActivationManager.getInstance().getAppActivationState();
        if (aircraftBindingState == AircraftBindingState.UNBOUND || aircraftBindingState == AircraftBindingState.UNBOUND_BUT_CANNOT_SYNC || appActivationState == AppActivationState.LOGIN_REQUIRED) {
            // A failure is not cached, so the check runs again on the next frame until it passes.
            this.activationChecked.set(false);
            return false;
        }
        this.activationChecked.set(true);
        return true;
    }

    public MultiSourceVideoFeeder() {
        // The feeds must exist before setupVideoFeeds casts them and installs their change
        // actions.
        this.primaryVideoFeed = new SwitchableVideoFeed();
        this.secondaryVideoFeed = new SwitchableVideoFeed();
        setupVideoFeeds();
        // The listeners are registered only after the first setup, so a key change cannot reach
        // feeds that have no change action yet.
        registerModelListener();
        registerBandwidthListener();
        EventBus.getDefault().register(this);
    }

    @Override
    public void addPhysicalSourceListener(PhysicalSourceListener listener) {
        // Null listeners are ignored. Adding the same listener again replaces its subscription and
        // cancels the old one, so it is never notified twice.
        if (listener != null) {
            // Every KeyedValue from GlobalBus is observed on the computation scheduler, so
            // listener callbacks run on a background thread.
            Subscription previous = this.subscriptions.put(listener, GlobalBus.getInstance().register(KeyedValue.class).observeOn(Schedulers.computation()).subscribe(SourceChangeAction.create(this, listener)));
            if (previous != null && !previous.isUnsubscribed()) {
                previous.unsubscribe();
            }
        }
    }

    @Override
    public void removePhysicalSourceListener(PhysicalSourceListener listener) {
        // Removing a listener that was never added does nothing.
        Subscription subscription = this.subscriptions.remove(listener);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void destroy() {
        // Removes both key listeners, the EventBus registration and every per-listener
        // subscription; the map is emptied afterwards so destroy can be repeated.
        unregisterModelListener();
        unregisterBandwidthListener();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        for (Subscription subscription : this.subscriptions.values()) {
            if (!(subscription == null || subscription.isUnsubscribed())) {
                subscription.unsubscribe();
            }
        }
        this.subscriptions.clear();
    }

    /**
     * A product change runs a full rebuild, including the frame routing for both feeds.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(BaseProduct event) {
        setupVideoFeeds();
    }

    /**
     * Encode mode and the single and dual type events only change source selection, so they skip
     * the rebuild of the change actions.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(EncodeMode mode) {
        updateSourcesFromBandwidth();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(DualType dualType) {
        updateSourcesFromBandwidth();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(SingleType singleType) {
        updateSourcesFromBandwidth();
    }

    /**
     * A feed whose source can change; setting a callback runs the change action, which
     * reconfigures the receiver.
     */
    private static class SwitchableVideoFeed implements VideoFeed {
        private Action0 changeAction;
        private VideoDataCallback callback;
        private PhysicalSource source;
        private boolean rawDataNeeded;

        void setSource(PhysicalSource source) {
            // The event carries this feed and the source's numeric value, which notifyListener
            // maps back with find.
            GlobalBus.getInstance().post(new KeyedValue(this, source.value()));
            this.source = source;
        }

        public void setChangeAction(Action0 changeAction) {
            this.changeAction = changeAction;
        }

        public boolean isRawDataNeeded() {
            return this.rawDataNeeded;
        }

        @Override
        public VideoDataCallback getCallback() {
            return this.callback;
        }

        @Override
        public PhysicalSource getVideoSource() {
            return this.source;
        }

        @Override
        public void setCallback(VideoDataCallback callback) {
            // The single-argument form requests raw data.
            setCallback(callback, true);
        }

        @Override
        public void setCallback(VideoDataCallback callback, boolean rawDataNeeded) {
            // Both fields are stored before the change action runs, because the action reads them
            // back through isRawDataNeeded and getCallback.
            this.rawDataNeeded = rawDataNeeded;
            this.callback = callback;
            if (this.changeAction != null) {
                this.changeAction.call();
            }
        }
    }
}

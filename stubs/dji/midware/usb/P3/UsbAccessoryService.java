// Stand-in for the drone SDK's internal class UsbAccessoryService (the SDK's internals are not available here).
package dji.midware.usb.P3;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import dji.midware.data.manager.P3.DataBase;
import dji.midware.interfaces.DataCallback;
import dji.midware.natives.SDKRelativeJNI;

/**
 * The USB accessory (AOA) link to the product. It keeps its plain state (the context the accessory
 * receiver was registered with, bridge mode, whether it was destroyed); there is no native link.
 * The device at the other end of the cable is an Accessory: attachAccessory when one is plugged in,
 * detachAccessory when it is pulled out. The link opens when the accessory receiver hears the
 * USB-accessory broadcast while an accessory is attached.
 */
public class UsbAccessoryService {
    public enum VideoStreamSource {
        Camera;

        /** The stand-in's own index of the source (declaration order). */
        public int getIndex() {
            return ordinal();
        }
    }

    /** The device at the other end of the cable; told when the link opens and closes. */
    public interface Accessory {
        void onLinkOpened();

        void onLinkClosed();

        /** Answers a request that came over the open link; false if the device does not know it. */
        boolean onRequest(DataBase request, DataCallback callback);
    }

    private static UsbAccessoryService instance;
    private static Context receiverContext;
    private static DJIUsbAccessoryReceiver receiver;
    private static Accessory accessory;
    private static boolean linkOpen;

    private boolean bridgeMode;
    private boolean destroyed;

    public static synchronized UsbAccessoryService getInstance() {
        if (instance == null) {
            instance = new UsbAccessoryService();
        }
        return instance;
    }

    /** Registers the accessory receiver for the USB-accessory broadcast with this context (once). */
    public static synchronized void registerAoaReceiver(Context context) {
        unregisterAoaReceiver();
        receiverContext = context;
        receiver = new DJIUsbAccessoryReceiver();
        IntentFilter filter = new IntentFilter(SDKRelativeJNI.native_getUsbAccessoryAttachedString());
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregisterAoaReceiver() {
        if (receiverContext != null && receiver != null) {
            try {
                receiverContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException alreadyGone) {
                // the context no longer holds it
            }
        }
        receiverContext = null;
        receiver = null;
    }

    /** Drops the service and the receiver's context. */
    public static synchronized void release() {
        instance = null;
        receiverContext = null;
    }

    /** A device was plugged into the USB port. */
    public static synchronized void attachAccessory(Accessory device) {
        detachAccessory();
        accessory = device;
    }

    /** The device was pulled out: an open link closes. */
    public static void detachAccessory() {
        Accessory closed;
        synchronized (UsbAccessoryService.class) {
            closed = linkOpen ? accessory : null;
            accessory = null;
            linkOpen = false;
        }
        if (closed != null) {
            closed.onLinkClosed();
        }
    }

    /** Sends a request over the link: true if the link is open and the device answers it. */
    public static boolean send(DataBase request, DataCallback callback) {
        Accessory device;
        synchronized (UsbAccessoryService.class) {
            device = linkOpen ? accessory : null;
        }
        return device != null && device.onRequest(request, callback);
    }

    /** The accessory receiver heard the USB-accessory broadcast: the link to an attached device opens; an open link stays open. */
    public void onAccessoryAttached() {
        Accessory opened;
        synchronized (UsbAccessoryService.class) {
            opened = !linkOpen ? accessory : null;
            linkOpen = linkOpen || opened != null;
        }
        if (opened != null) {
            opened.onLinkOpened();
        }
    }

    public synchronized void startBridgeMode() {
        bridgeMode = true;
        destroyed = false;
    }

    /** Closes the link: bridge mode ends. */
    public synchronized void destroy() {
        bridgeMode = false;
        destroyed = true;
    }
}

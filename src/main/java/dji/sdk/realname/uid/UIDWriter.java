/*
 * Keeps the flight controller's real-name UID in step with the UID supplied by UidProvider, and
 * derives an AppActivationState for app listeners. start resets the state, registers UidProvider
 * listeners and a cache listener on RealNameSupported, then writes the UID if needed and computes
 * the state; stop undoes those registrations and cancels any timer. While RealNameSupported is
 * true it also listens to RealNameSystemHasWrittenUID and requests RealNameSystemEnabled. Each
 * handled input change ends in updateActivationState, which notifies listeners only when the state
 * really changes. A write that times out is retried one second later through TimeoutRetryCallback
 * and the single shared timer.
 */
package dji.sdk.realname.uid;

import android.text.TextUtils;

import dji.common.error.DJIError;
import dji.common.realname.AppActivationState;
import dji.common.util.CommonCallbacks;
import dji.internal.dispatch.CallbackDispatcher;
import dji.internal.util.Util;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.dispatch.ThreadDispatcher;
import dji.sdksharedlib.extension.ExtensionUtil;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.keycatalog.DJISDKCacheKey;
import dji.sdksharedlib.listener.DJIActionCallback;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class UIDWriter {
   private static final String TAG = "UIDWriter";
   /**
    * Latest UID from UidProvider; start sets it to empty first, and an empty value means there is
    * nothing to write.
    */
   private String uid;
   /**
    * Package-visible so that ActivationStateNotifier can read it when a posted notification runs.
    */
   AppActivationState activationState;
   private UIDState uidState;
   /**
    * Null until the cache reports a value, and null again when the value is cleared; null maps to
    * UNKNOWN.
    */
   private Boolean realNameSupported;
   /**
    * Set by UidParamListener from RealNameSystemHasWrittenUID; while it is true, writeUidIfNeeded
    * sends nothing.
    */
   boolean uidWritten = false;
   /**
    * At most one pending task is kept, because schedule cancels the previous subscription before
    * storing a new one.
    */
   private Subscription timerSubscription;
   /**
    * Guards startListening and stopListening so the written-UID listener is registered at most
    * once and unregistered only if registered.
    */
   private boolean listeningForWrittenUid = false;
   /**
    * CopyOnWriteArrayList lets updateActivationState iterate while other threads add or remove
    * listeners.
    */
   private final List<AppActivationState.AppActivationStateListener> listeners = new CopyOnWriteArrayList();
   /**
    * A true RealNameSupported starts the written-UID listener and asks for the system to be
    * enabled; false or a missing value stops that listener, and a null update resets support to
    * unknown.
    */
   private DJIParamAccessListener supportedListener = new DJIParamAccessListener() {
      @Override
      public void onValueChange(DJISDKCacheKey key, DJISDKCacheParamValue oldValue, DJISDKCacheParamValue newValue) {
         boolean supported = false;
         if (newValue != null) {
            UIDWriter.this.realNameSupported = (Boolean)newValue.getData();
            if (UIDWriter.this.realNameSupported != null && UIDWriter.this.realNameSupported.booleanValue()) {
               supported = true;
               UIDWriter.this.startListening();
               UIDWriter.this.checkRealNameEnabled();
            }
         } else {
            UIDWriter.this.realNameSupported = null;
         }

         if (!supported) {
            UIDWriter.this.stopListening();
         }

         UIDWriter.this.updateActivationState();
      }
   };
   /**
    * A UidParamListener built once in the constructor; it is registered only while real-name
    * support is true.
    */
   private DJIParamAccessListener writtenUidListener;
   private UidProvider.UidStateListener uidStateListener;
   private UidProvider.UidChangeListener uidChangeListener;

   /**
    * Runs the RealNameSystemEnabled action and posts the outcome to the callback, with a null
    * error on success.
    */
   private void setRealNameEnabled(CommonCallbacks.CompletionCallback callback) {
      DJISDKCache.getInstance().performAction(KeyHelper.getFlightControllerKey("RealNameSystemEnabled"), new DJIActionCallback() {
         @Override
         public void onFails(DJIError error) {
            CallbackDispatcher.postCompletionResult(callback, error);
         }

         @Override
         public void onSuccess() {
            CallbackDispatcher.postCompletionResult(callback, (DJIError)null);
         }
      });
   }

   // Runs the task once after the given number of seconds, replacing any pending one.
   synchronized void schedule(Runnable task, long delaySeconds) {
      this.cancelTimer();
      // The timer emits once on the computation scheduler; the subscription is kept so that
      // cancelTimer can drop a task that is still pending.
      this.timerSubscription = Observable.timer(delaySeconds, TimeUnit.SECONDS, Schedulers.computation()).subscribe(RunnableAction1.create(task));
   }

   private void writeUid(String uid, CommonCallbacks.CompletionCallback callback) {
      // Sets RealNameSystemUID on the flight controller; the set result reaches the callback,
      // which TimeoutRetryCallback uses to retry on timeout.
      DJISDKCache.getInstance().setValue(KeyHelper.getFlightControllerKey("RealNameSystemUID"), uid, Util.getDefaultSetCallback(callback));
   }

   private void clearListeners() {
      if (!this.listeners.isEmpty()) {
         this.listeners.clear();
      }

   }

   private void startListening() {
      if (!this.listeningForWrittenUid) {
         DJISDKCache.getInstance().startListeningForUpdates(KeyHelper.getFlightControllerKey("RealNameSystemHasWrittenUID"), this.writtenUidListener, false);
         this.listeningForWrittenUid = true;
      }

   }

   private void stopListening() {
      if (this.listeningForWrittenUid) {
         DJISDKCache.getInstance().stopListening(this.writtenUidListener);
         this.listeningForWrittenUid = false;
      }

   }

   /**
    * Synchronized on the same instance as schedule, so a cancel cannot interleave with replacing
    * the subscription.
    */
   private synchronized void cancelTimer() {
      if (this.timerSubscription != null && !this.timerSubscription.isUnsubscribed()) {
         this.timerSubscription.unsubscribe();
      }

   }

   /**
    * Holder idiom: the instance is created once, when Holder is first initialized on the first
    * call.
    */
   public static UIDWriter getInstance() {
      return Holder.INSTANCE;
   }

   /**
    * Creates the listeners once; start and stop only register and unregister these same objects.
    */
   private UIDWriter() {
      this.writtenUidListener = UidParamListener.create(this);
      this.uidStateListener = new UidProvider.UidStateListener() {
         @Override
         public void onUidStateChanged(UIDState state) {
            UIDWriter.this.uidState = state;
            UIDWriter.this.updateActivationState();
         }
      };
      this.uidChangeListener = new UidProvider.UidChangeListener() {
         @Override
         public void onUidChanged(String uid) {
            // A new UID triggers a write unless the aircraft already reports one as written.
            UIDWriter.this.uid = uid;
            UIDWriter.this.writeUidIfNeeded();
            UIDWriter.this.updateActivationState();
         }
      };
   }

   /**
    * Example: with uidWritten false and an empty uid this returns false, so no write is sent
    * before UidProvider supplies a UID.
    */
   private boolean needsUidWrite() {
      return !this.uidWritten && !TextUtils.isEmpty(this.uid);
   }

   /**
    * Reached from start, the UidProvider and cache listeners and the retry timer; each write gets
    * a new TimeoutRetryCallback, so a timeout reschedules this method one second later.
    */
   final synchronized void writeUidIfNeeded() {
      if (this.needsUidWrite()) {
         this.writeUid(this.uid, new TimeoutRetryCallback(this));
      }

   }

   /**
    * Null support gives UNKNOWN, false gives NOT_SUPPORTED, and a written UID gives ACTIVATED. An
    * unwritten UID gives LOGIN_REQUIRED only for IN_CHINA_NOT_LOGGED_IN; otherwise the previous
    * state stays. For example, support true, uidWritten false and uidState NOT_INITIALIZED keep
    * the UNKNOWN that start set.
    */
   final synchronized void updateActivationState() {
      AppActivationState state = this.activationState;
      if (this.realNameSupported == null) {
         state = AppActivationState.UNKNOWN;
      } else if (!this.realNameSupported.booleanValue()) {
         state = AppActivationState.NOT_SUPPORTED;
      } else if (!this.uidWritten) {
         if (this.uidState == UIDState.IN_CHINA_NOT_LOGGED_IN) {
            state = AppActivationState.LOGIN_REQUIRED;
         }
      } else {
         state = AppActivationState.ACTIVATED;
      }

      // Listeners hear only real changes; each one gets its own posted task, and null entries are
      // skipped.
      if (state != this.activationState) {
         this.activationState = state;
         if (!this.listeners.isEmpty()) {
            Iterator<AppActivationState.AppActivationStateListener> iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
               AppActivationState.AppActivationStateListener listener = iterator.next();
               if (listener != null) {
                  ThreadDispatcher.post(ActivationStateNotifier.create(this, listener), false);
               }
            }
         }
      }

   }

   /**
    * Asks for enabling when the cache has no RealNameSystemEnabled value or when the value
    * converts to false; no callback is passed, so a failure is not seen here.
    */
   private void checkRealNameEnabled() {
      DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(KeyHelper.getFlightControllerKey("RealNameSystemEnabled"));
      if (value != null) {
         if (!ExtensionUtil.toBoolean(value.getData())) {
            this.setRealNameEnabled((CommonCallbacks.CompletionCallback)null);
         }
      } else {
         this.setRealNameEnabled((CommonCallbacks.CompletionCallback)null);
      }

   }

   public AppActivationState getActivationState() {
      return this.activationState;
   }

   /**
    * Duplicates are ignored by equals; a new listener is not told the current state and hears only
    * later changes.
    */
   public void addListener(AppActivationState.AppActivationStateListener listener) {
      if (!this.listeners.contains(listener)) {
         this.listeners.add(listener);
      }

   }

   /**
    * The fields are reset first, so values left from an earlier start and stop cannot carry over.
    */
   public void start() {
      this.activationState = AppActivationState.UNKNOWN;
      this.uidState = UIDState.NOT_INITIALIZED;
      this.uid = "";
      // Each UidProvider listener is set before the current value is read, so a change between the
      // two steps is not lost.
      UidProvider.getInstance().setStateListener(this.uidStateListener);
      this.uidState = UidProvider.getInstance().getUidState();
      UidProvider.getInstance().setUidListener(this.uidChangeListener);
      this.uid = UidProvider.getInstance().getUid();
      DJISDKCacheKey supportedKey = KeyHelper.getFlightControllerKey("RealNameSupported");
      DJISDKCache.getInstance().startListeningForUpdates(supportedKey, this.supportedListener, false);
      // Seeds support from any value already cached, in addition to the listener registered just
      // above.
      DJISDKCacheParamValue value = DJISDKCache.getInstance().getAvailableValue(supportedKey);
      if (value != null) {
         this.realNameSupported = (Boolean)value.getData();
         if (this.realNameSupported != null && this.realNameSupported.booleanValue()) {
            this.startListening();
         }
      }

      // This runs even when support is unknown or false, unlike the path through
      // supportedListener.
      this.checkRealNameEnabled();
      this.writeUidIfNeeded();
      this.updateActivationState();
   }

   public boolean removeListener(AppActivationState.AppActivationStateListener listener) {
      return this.listeners.remove(listener);
   }

   /**
    * Clears app listeners, removes every registration that start made and cancels a pending retry;
    * the state fields keep their last values until the next start.
    */
   public void stop() {
      this.clearListeners();
      this.stopListening();
      DJISDKCache.getInstance().stopListening(this.supportedListener);
      UidProvider.getInstance().setStateListener((UidProvider.UidStateListener)null);
      UidProvider.getInstance().setUidListener((UidProvider.UidChangeListener)null);
      this.cancelTimer();
   }

   private static class Holder {
      private static final UIDWriter INSTANCE = new UIDWriter();
   }
}

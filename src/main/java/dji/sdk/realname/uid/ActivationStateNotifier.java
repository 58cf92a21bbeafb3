/*
 * Delivers one activation-state update to one listener as a Runnable. UIDWriter posts one of these
 * per listener through ThreadDispatcher.
 */
package dji.sdk.realname.uid;

import dji.common.realname.AppActivationState;

final class ActivationStateNotifier implements Runnable {
   private final UIDWriter writer;
   private final AppActivationState.AppActivationStateListener listener;

   private ActivationStateNotifier(UIDWriter writer, AppActivationState.AppActivationStateListener listener) {
      this.writer = writer;
      this.listener = listener;
   }

   public static Runnable create(UIDWriter writer, AppActivationState.AppActivationStateListener listener) {
      return new ActivationStateNotifier(writer, listener);
   }

   @Override
   public void run() {
      // The writer's field is read when the task runs, not when it is posted, so the listener gets
      // the state current at delivery.
      this.listener.onUpdate(this.writer.activationState);
   }
}

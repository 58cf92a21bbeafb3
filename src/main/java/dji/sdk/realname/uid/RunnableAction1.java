/*
 * Adapts a Runnable to an RxJava Action1 so that UIDWriter.schedule can run a task when a timer
 * emits, ignoring the emitted value.
 */
package dji.sdk.realname.uid;

import rx.functions.Action1;

final class RunnableAction1 implements Action1 {
   private final Runnable runnable;

   private RunnableAction1(Runnable runnable) {
      this.runnable = runnable;
   }

   public static Action1 create(Runnable runnable) {
      return new RunnableAction1(runnable);
   }

   @Override
   public void call(Object tick) {
      this.runnable.run();
   }
}

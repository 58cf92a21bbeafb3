/*
 * Wraps a TimeoutRetryCallback as a Runnable whose run asks that callback's writer to try the UID
 * write again if it is still needed.
 */
package dji.sdk.realname.uid;

final class RetryRunnable implements Runnable {
   private final TimeoutRetryCallback callback;

   private RetryRunnable(TimeoutRetryCallback callback) {
      this.callback = callback;
   }

   public static Runnable create(TimeoutRetryCallback callback) {
      return new RetryRunnable(callback);
   }

   @Override
   public void run() {
      this.callback.writer.writeUidIfNeeded();
   }
}

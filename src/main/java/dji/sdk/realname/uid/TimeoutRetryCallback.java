package dji.sdk.realname.uid;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

// Retries the UID write one second later when it timed out.
class TimeoutRetryCallback implements CommonCallbacks.CompletionCallback {
   final UIDWriter writer;

   TimeoutRetryCallback(UIDWriter writer) {
      this.writer = writer;
   }

   @Override
   public void onResult(DJIError error) {
      // Only COMMON_TIMEOUT retries; success and other errors end the attempt.
      if (error == DJIError.COMMON_TIMEOUT) {
         this.writer.schedule(RetryRunnable.create(this), 1L);
      }

   }
}

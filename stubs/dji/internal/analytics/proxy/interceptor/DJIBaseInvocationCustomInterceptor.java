// Stand-in for the drone SDK's interface DJIBaseInvocationCustomInterceptor, missing from this repo (the SDK's internals are not available here).
package dji.internal.analytics.proxy.interceptor;

/** Tracks the calls of the methods a component proxy marks as custom-intercepted. */
public interface DJIBaseInvocationCustomInterceptor {
}

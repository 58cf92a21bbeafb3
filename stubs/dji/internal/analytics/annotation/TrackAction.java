// Stand-in for the drone SDK's annotation TrackAction, missing from this repo (the SDK's internals are not available here).
package dji.internal.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an interface method whose calls are tracked as an action. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrackAction {
    /** Empty: derived from the method's name. */
    String actionName() default "";
}

// Stand-in for the drone SDK's annotation TrackBooleanGetter, missing from this repo (the SDK's internals are not available here).
package dji.internal.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an interface method whose calls are tracked as a boolean property read. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrackBooleanGetter {
    /** Empty: derived from the method's name. */
    String propertyName() default "";
}

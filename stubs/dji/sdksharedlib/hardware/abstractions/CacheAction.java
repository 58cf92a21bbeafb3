// Stand-in for the drone SDK's internal annotation CacheAction (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a component method that carries out the action of a cache key, named by value. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CacheAction {
    String value() default "";
}

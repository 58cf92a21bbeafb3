// Stand-in for the drone SDK's annotation Action, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a component method that carries out the action of a cache key, named by value
 * (or key). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {
    String value() default "";

    /** The key's name, as the callers of the other version name it (the same role as value). */
    String key() default "";
}

// Stand-in for the drone SDK's internal annotation CacheSetter (the SDK's internals are not available here).
package dji.sdksharedlib.hardware.abstractions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a component method that sets the value of a cache key. The key is named by value or by key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CacheSetter {
    String value() default "";

    String[] key() default {};

    /** The key's name, as the callers of the other version name it (the same role as value). */
    String name() default "";
}

/*
 * Builds, per instance, a lookup from method names on a subclass-supplied annotated class to the
 * analytics event each call should produce, plus a set of method names left to a custom
 * interceptor. Construction scans the class once; each annotated method yields an event name, an
 * extra key and an extra value, taken from the annotation or derived from the method name.
 * Subclasses supply the annotated class, a category key and the interceptor through abstract
 * methods.
 */
package dji.internal.analytics.proxy;

import android.text.TextUtils;

import dji.internal.analytics.annotation.TrackAction;
import dji.internal.analytics.annotation.TrackBooleanGetter;
import dji.internal.analytics.annotation.TrackByCustomInterceptor;
import dji.internal.analytics.annotation.TrackDeprecated;
import dji.internal.analytics.annotation.TrackGetter;
import dji.internal.analytics.annotation.TrackSetter;
import dji.internal.analytics.proxy.interceptor.DJIBaseInvocationCustomInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class DJIBaseComponentProxy implements InvocationHandler {
    private static final String BOOLEAN_GETTER_PREFIX = "is";
    private static final String DEX_DIRECTORY = "dx";
    private static final String GETTER_PREFIX = "get";
    private static final int MAX_FREQUENCY = 2;
    private static final long MIN_ELLAPSED_TIME = 500;
    private static final String SETTER_PREFIX = "set";
    protected static final String TAG;
    /**
     * Initialised by a field initializer, which runs during this class's constructor and before
     * any subclass field initializers, so the subclass override must not rely on its own fields.
     */
    private DJIBaseInvocationCustomInterceptor customInterceptor = getCustomInterceptor();
    /**
     * Names of methods marked TrackByCustomInterceptor; these get no entry in the event table.
     */
    private Set<String> customMethodLookUpTable;
    /**
     * Keyed by bare method name, so overloads share one entry and the one scanned last replaces
     * the others.
     */
    private Map<String, EventData> eventLookUpTable;

    /**
     * Immutable-by-convention triple describing one tracked event: its name and a single key/value
     * extra.
     */
    private static class EventData {
        String eventName;
        String extraKey;
        String extraValue;

        public EventData(String name, String key, String value) {
            this.eventName = name;
            this.extraKey = key;
            this.extraValue = value;
        }
    }

    protected abstract Class getAnnotatedClass();

    protected abstract String getCategoryKeyForComponent();

    protected abstract DJIBaseInvocationCustomInterceptor getCustomInterceptor();

    static {
        TAG = DJIBaseComponentProxy.class.getSimpleName();
    }

    protected DJIBaseComponentProxy(Class componentClass) {
        // The tables come from getAnnotatedClass(), a subclass override called while the subclass
        // is still being constructed.
        populateLookUpTableFromInterface(getAnnotatedClass());
    }

    private void populateLookUpTableFromInterface(Class iface) {
        this.eventLookUpTable = new HashMap();
        this.customMethodLookUpTable = new HashSet();
        // getDeclaredMethods covers only methods declared directly on this type, not inherited
        // ones.
        for (Method m : iface.getDeclaredMethods()) {
            // Methods with no annotations at all are skipped.
            if (!(m.getAnnotations() == null || m.getAnnotations().length <= 0)) {
                Annotation annotation = null;
                String eventName = "";
                String extraKey = "";
                String extraValue = "";
                // The checks run in a fixed order, so a method with several tracking annotations
                // is recorded only under the first one matched: getter, boolean getter, setter,
                // action, deprecated, then custom.
                if (m.getAnnotation(TrackGetter.class) != null) {
                    annotation = m.getAnnotation(TrackGetter.class);
                    eventName = "PropertyGet";
                    extraKey = "propertyName";
                    extraValue = ((TrackGetter) annotation).propertyName();
                    // An empty propertyName falls back to the method name, e.g. "getAltitude"
                    // gives "Altitude".
                    if (TextUtils.isEmpty(extraValue)) {
                        extraValue = extractExtraValueFromGetterMethodName(m.getName());
                    }
                } else if (m.getAnnotation(TrackBooleanGetter.class) != null) {
                    annotation = m.getAnnotation(TrackBooleanGetter.class);
                    eventName = "PropertyGet";
                    extraKey = "propertyName";
                    extraValue = ((TrackBooleanGetter) annotation).propertyName();
                    if (TextUtils.isEmpty(extraValue)) {
                        extraValue = extractExtraValueFromBooleanGetterMethodName(m.getName());
                    }
                } else if (m.getAnnotation(TrackSetter.class) != null) {
                    annotation = m.getAnnotation(TrackSetter.class);
                    eventName = "PropertySet";
                    extraKey = "propertyName";
                    extraValue = ((TrackSetter) annotation).propertyName();
                    if (TextUtils.isEmpty(extraValue)) {
                        extraValue = extractExtraValueFromSetterMethodName(m.getName());
                    }
                } else if (m.getAnnotation(TrackAction.class) != null) {
                    annotation = m.getAnnotation(TrackAction.class);
                    eventName = "Action";
                    extraKey = "actionName";
                    extraValue = ((TrackAction) annotation).actionName();
                    if (TextUtils.isEmpty(extraValue)) {
                        extraValue = extractExtraValueFromActionMethodName(m.getName());
                    }
                } else if (m.getAnnotation(TrackDeprecated.class) != null) {
                    annotation = m.getAnnotation(TrackDeprecated.class);
                    eventName = "DeprecatedCall";
                    extraKey = "methodName";
                    extraValue = ((TrackDeprecated) annotation).methodName();
                    if (TextUtils.isEmpty(extraValue)) {
                        // Deprecated calls fall back to the full method name, as actions do.
                        extraValue = extractExtraValueFromActionMethodName(m.getName());
                    }
                } else if (m.getAnnotation(TrackByCustomInterceptor.class) != null) {
                    // Custom-intercepted methods leave annotation null, so the step below adds no
                    // event entry for them.
                    this.customMethodLookUpTable.add(m.getName());
                }
                if (annotation != null) {
                    this.eventLookUpTable.put(m.getName(), new EventData(eventName, extraKey, extraValue));
                }
            }
        }
    }

    private String extractExtraValueFromGetterMethodName(String getterName) {
        // Drops the first three characters whatever they are, e.g. "getAltitude" gives "Altitude";
        // a name shorter than the prefix throws StringIndexOutOfBoundsException.
        return getterName.substring(GETTER_PREFIX.length(), getterName.length());
    }

    private String extractExtraValueFromBooleanGetterMethodName(String getterName) {
        // Drops the first two characters, e.g. "isFlying" gives "Flying".
        return getterName.substring(BOOLEAN_GETTER_PREFIX.length(), getterName.length());
    }

    private String extractExtraValueFromSetterMethodName(String setterName) {
        // Drops the first three characters, e.g. "setMode" gives "Mode".
        return setterName.substring(SETTER_PREFIX.length(), setterName.length());
    }

    private String extractExtraValueFromActionMethodName(String setterName) {
        // Action and deprecated names are used unchanged, e.g. "startMission" stays
        // "startMission".
        return setterName;
    }
}

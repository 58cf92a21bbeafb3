// Stand-in for the drone SDK's class DJIError, missing from this repo (the SDK's internals are not available here).
package dji.common.error;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * An error with a description. The constants below and those of the subclasses are the errors the
 * repo names; each description is a plain phrase made from the constant's name.
 */
public class DJIError {
    public static final DJIError COMMON_UNKNOWN = new DJIError("Unknown error");
    public static final DJIError COMMON_UNDEFINED = new DJIError("Undefined error");
    public static final DJIError COMMON_UNSUPPORTED = new DJIError("Not supported");
    public static final DJIError COMMON_TIMEOUT = new DJIError("Timed out");
    public static final DJIError COMMON_SYSTEM_BUSY = new DJIError("System busy");
    public static final DJIError COMMON_DISCONNECTED = new DJIError("Disconnected");
    public static final DJIError COMMON_EXECUTION_FAILED = new DJIError("Execution failed");
    public static final DJIError COMMON_PARAM_ILLEGAL = new DJIError("Illegal parameter");
    public static final DJIError COMMON_PARAM_INVALID = new DJIError("Invalid parameter");
    public static final DJIError COMMAND_NOT_SUPPORTED_BY_FIRMWARE = new DJIError("Command not supported by firmware");
    public static final DJIError BATTERY_GET_SMART_BATTERY_INFO_FAILED = new DJIError("Getting smart battery info failed");
    public static final DJIError UNABLE_TO_GET_FIRMWARE_VERSION = new DJIError("Unable to get firmware version");
    public static final DJIError NO_NETWORK = new DJIError("No network");

    private final String description;

    protected DJIError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * The error for a code (an enum constant such as a command result code or a subsystem's
     * error): the constant of the same name, or of that name with "COMMON_" in front; otherwise
     * a new error described by the code's name. A null code is COMMON_UNKNOWN.
     */
    public static DJIError getDJIError(Object code) {
        return find(DJIError.class, code);
    }

    static DJIError find(Class<? extends DJIError> type, Object code) {
        if (code == null) {
            return COMMON_UNKNOWN;
        }
        String name = code instanceof Enum ? ((Enum<?>) code).name() : String.valueOf(code);
        DJIError known = constant(type, name);
        if (known == null) {
            known = constant(type, "COMMON_" + name);
        }
        return known != null ? known : new DJIError(describe(name));
    }

    private static DJIError constant(Class<? extends DJIError> type, String name) {
        try {
            Field field = type.getField(name);
            if (Modifier.isStatic(field.getModifiers()) && DJIError.class.isAssignableFrom(field.getType())) {
                return (DJIError) field.get(null);
            }
        } catch (ReflectiveOperationException e) {
            // no constant of that name
        }
        return null;
    }

    /** "SD_CARD_FULL" becomes "Sd card full". */
    private static String describe(String name) {
        String words = name.replace('_', ' ').trim().toLowerCase();
        return words.isEmpty() ? "Unknown error" : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}

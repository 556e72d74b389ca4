package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.utils.JSONUtils;
import com.drarefen.epos.utils.StringUtils;

/**
 * Command parameter model.
 */
public class CommandParameter implements Sendable, Cloneable {

    public static final Class<CommandParameter> TAG = CommandParameter.class;

    private String value;
    private Object objectValue;
    /**
     * Defaults to INTEGER, so a parameter with no explicit type is written unquoted.
     */
    private Type type = Type.INTEGER;

    /**
     * Constructor.
     */
    public CommandParameter() {
        //Empty.
    }

    /**
     * Constructor.
     * @param value value of the parameter.
     * @param type type of the parameter.
     * @see Type
     */
    public CommandParameter(String value, Type type) {
        // JSON array or object text is stored verbatim so it embeds as structure. Any other text
        // is escaped first.
        if (JSONUtils.isJsonArray(value) || JSONUtils.isJsonObject(value)) {
            this.value = value;
        } else {
            this.value = StringUtils.escapeString(value);
        }
        this.type = type;
    }

    /**
     * Constructor.
     * @param value value of the parameter.
     * @param type type of the parameter.
     * @see CommandParameter.Type
     * @deprecated Use CommandParameter(String value, Type type) instead of to avoid string hardcode.
     */
    @Deprecated
    public CommandParameter(String value, String type) {
        if (JSONUtils.isJsonArray(value) || JSONUtils.isJsonObject(value)) {
            this.value = value;
        } else {
            this.value = StringUtils.escapeString(value);
        }
        // An empty or unrecognised type string falls back to INTEGER.
        this.type = Type.fromString(type);
    }

    /**
     * Constructor.
     * @param value value of the parameter.
     * @param type type of the parameter.
     * @see CommandParameter.Type
     */
    public CommandParameter(Object value, Type type) {
        // The string value stays null. toJSON and clone then use objectValue's string form.
        this.objectValue = value;
        this.type = type;
    }

    /**
     * Method that returns the Object value.
     * Return the Object value of the instance.
     * @return the Object value or null.
     */
    public Object getObjectValue() {
        return objectValue;
    }

    /**
     * Method that returns the Object value as a String or
     * the default String value.
     * @return the String value.
     */
    private String getObjectOrStringValue() {
        // objectValue wins whenever it is non-null. If both values are null, toJSON formats the
        // literal text null.
        if (objectValue != null) {
            return String.valueOf(objectValue);
        } else {
            return value;
        }
    }

    /**
     * Method that defines the new value of the Object.
     * Note that when this method is called the String value is emptied.
     * @param objectValue the new Object value.
     */
    public void setValue(Object objectValue) {
        this.objectValue = objectValue;
        // Passing null clears both values, so an INTEGER parameter then serializes as blanks and a
        // STRING one as "".
        this.value = "";
    }

    /**
     * Method that returns the value of the parameter.
     * @return the value.
     */
    public String getValue() {
        return value;
    }

    /**
     * Method that defines the value of the parameter.
     * @param value the new parameter value.
     */
    public void setValue(String value) {
        // Unlike the constructor, this does not escape. While objectValue is non-null, this string
        // is ignored by toJSON.
        this.value = value;
    }

    /**
     * Method that defines the value of the parameter.
     * @param value the new parameter value.
     */
    public void setValue(int value) {
        this.value = String.valueOf(value);
    }

    /**
     * Method that defines the value of the parameter.
     * @param value the new parameter value.
     */
    public void setValue(float value) {
        // String.valueOf gives "2.0" for a whole float.
        this.value = String.valueOf(value);
    }

    /**
     * Method that returns the type of the parameter.
     * @return a {@link Type} value.
     * @see Type
     */
    public Type getType() {
        return type;
    }

    /**
     * Method that defines the type of the parameter.
     * @param type a {@link Type} value.
     * @see Type
     * @deprecated Use setType(Type type) instead of to avoid string hardcode.
     */
    @Deprecated
    public void setType(String type) {
        this.type = Type.fromString(type);
    }

    /**
     * Method that defines the type of the parameter.
     * @param type a {@link Type} value.
     * @see Type
     */
    public void setType(Type type) {
        this.type = type;
    }

    /*
     CommandParameter Type Definition

     Type infomation :

     1 => Int
     2 => Float
     3 => String
     4 => Blob
     5 => Date
     6 => Boolean
     7 => Json
     */

    /**
     * {@link CommandParameter} Enum type.
     * All values is understandable by the server.
     * <ul>
     *     <li>{@link #INTEGER}</li>
     *     <li>{@link #FLOAT}</li>
     *     <li>{@link #STRING}</li>
     *     <li>{@link #BLOB}</li>
     *     <li>{@link #DATE}</li>
     *     <li>{@link #BOOLEAN}</li>
     *     <li>{@link #JSON}</li>
     * </ul>
     */
    public enum Type {
        INTEGER("1"),
        FLOAT("2"),
        STRING("3"),
        BLOB("4"),
        DATE("5"),
        BOOLEAN("6"),
        JSON("7");

        private String value;

        /**
         * Type enum constructor.
         * @param type the value of the enumeration.
         */
        Type(String type) {
            this.value = type;
        }

        /**
         * Method that determines the enumeration corresponding to the type of parameter.
         * @param str type of the parameter.
         * @return the corresponding Type enumeration.
         * @see Type
         */
        public static Type fromString(String str) {
            // Matches on the numeric wire code ("1".."7") returned by toString, not on the enum
            // name. "STRING" therefore yields INTEGER. Null or empty also yields INTEGER.
            if (!TextUtils.isEmpty(str)) {
                for (Type value : values()) {
                    if (value.toString().equals(str)) {
                        return value;
                    }
                }
            }
            return INTEGER;
        }

        /**
         * Method that returns the enumeration value to string.
         * @return a new string.
         */
        @Override
        public String toString() {
            // Returns the wire code, so use name() to get the constant name.
            return value;
        }

    }

    /**
     * Convert the current parameter to Json.
     * Return a new json across the string.
     * @return a new string for the json conversion.
     */
    @Override
    public String toJSON() {
        // Only STRING is quoted. FLOAT, DATE, BOOLEAN and JSON share the unquoted default.
        // Example: STRING abc gives ` "abc" ` and INTEGER 5 gives ` 5 `.
        switch (type) {
            case STRING:
                return String.format(" \"%s\" ", getObjectOrStringValue());
            case BLOB:
                return String.format(" %s ", getObjectOrStringValue());
            case INTEGER:
            default:
                return String.format(" %s ", getObjectOrStringValue());
        }
    }

    /**
     * Method that clone the current {@link CommandParameter}.
     * @return a new {@link CommandParameter} value.
     * @see CommandParameter
     * @throws CloneNotSupportedException custom exception cloning
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The value is cloned through its string form, so the clone's objectValue is null.
        // Non-JSON text is passed through escapeString again.
        return new CommandParameter(getObjectOrStringValue(), type);
    }

    /**
     * Method that converts the current command parameter to a device state.
     * @param key the key of the device state.
     * @return a new {@link DeviceState}.
     * @see DeviceState
     */
    public DeviceState toDeviceState(String key) {
        return new DeviceState(key, type, getObjectOrStringValue());
    }
}

/*
 * A reflective partial-update base: a subclass declares fields named like fields of the target
 * class T, and only set fields count. isEqual checks those values against a T instance, writeTo
 * copies them into one, and toMap exports them by field name. A plain null field means "leave as
 * is", an UpdaterNullableValue carries an explicit value or null, and a nested updater recurses
 * into the matching field. Reflection errors are caught per field, so a field absent on the target
 * is skipped.
 */
package com.lorvivik.protect.sdk;

import com.lorvivik.protect.sdk.model.IgnoreCaseString;
import com.lorvivik.protect.sdk.model.UpdaterNullableValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

public abstract class UpdaterWithJavaReflection<T> {

    transient private final Class<T> clsToUpdate;
    static final String STRING_FORCE_NULL = "";

    public UpdaterWithJavaReflection(Class<T> cls) {
        clsToUpdate = cls;
    }

    /**
     * Returns false if any set field differs from the same-named field of sourceObject. Fields
     * that throw, such as ones missing on T, count as equal.
     */
    public boolean isEqual(final T sourceObject)  {
        boolean returnValue = true;
        // getDeclaredFields returns only the subclass's own fields, not inherited ones.
        final Field[] sourceFields = this.getClass().getDeclaredFields();
        for (Field result : sourceFields) {
            try {
                // With @IgnoreCaseString, a String field set to "Cam" matches a target value of
                // "cam".
                final boolean useIgnoreCase = result.getAnnotation(IgnoreCaseString.class) != null;
                final Field targetField = clsToUpdate.getDeclaredField(result.getName());
                targetField.setAccessible(true);
                result.setAccessible(true);
                final Object sourceObjectValue = targetField.get(sourceObject);

                Object o = result.get(this);
                Class clsToCheck = targetField.getType();
                // A wrapped value is compared through get(); a forced null matches only when the
                // target field is null.
                if (o instanceof UpdaterNullableValue) {
                    if (!((UpdaterNullableValue) o).isNullValue() || sourceObjectValue == null) {
                        if (!valuesMatch(((UpdaterNullableValue) o).get(), sourceObjectValue, clsToCheck, useIgnoreCase)) {
                            returnValue = false;
                        }
                    } else {
                        // a forced null differs from any non-null value
                        returnValue = false;
                    }
                } else if (!valuesMatch(o, sourceObjectValue, clsToCheck, useIgnoreCase)) {
                    // serialVersionUID fields are never reported as a difference
                    if (!result.getName().contains("serialVersionUID")) {
                        returnValue = false;
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return returnValue;
    }

    /**
     * Returns true when o is null, so an unset field never counts as a difference.
     */
    private static boolean valuesMatch(Object o, Object sourceObjectValue, Class clsToCheck, boolean useIgnoreCase) {
        boolean returnValue = true;
        // A nested updater is compared recursively only when its class fits the field type;
        // otherwise it falls through to the generic checks.
        if (o instanceof UpdaterWithJavaReflection) {
            UpdaterWithJavaReflection v = (UpdaterWithJavaReflection) o;
            if (v.clsToUpdate.isAssignableFrom(clsToCheck)) {
                if (!v.isEqual(sourceObjectValue)) {
                    returnValue = false;
                }
                return returnValue;
            }
        }
        // Lists are compared by mutual containsAll, which ignores order and duplicate counts: [a,
        // b, b] matches [b, a].
        if (o instanceof List && sourceObjectValue instanceof List) {
            List targetObjectValueCollection = (List) sourceObjectValue;
            List sourceObjectValueCollection = (List) o;
            if (!(targetObjectValueCollection.containsAll(sourceObjectValueCollection)
                    && sourceObjectValueCollection.containsAll(targetObjectValueCollection))) {
                returnValue = false;
            }
        } else if (o instanceof String && sourceObjectValue instanceof String && useIgnoreCase) {
            if (!((String) o).equalsIgnoreCase((String) sourceObjectValue)) {
                returnValue = false;
            }
        } else {
            if (o != null && !o.equals(sourceObjectValue)) {
                returnValue = false;
            }
        }
        return returnValue;
    }

    /**
     * Maps each non-transient declared field name to its value; unset plain fields are left out,
     * while a forced null appears as a key with a null value.
     */
    public HashMap<String, Object> toMap(){
        final HashMap<String, Object> map = new HashMap<>();
        final Field[] fields = this.getClass().getDeclaredFields();

        for(Field f : fields){
            try {
                f.setAccessible(true);
                if(!Modifier.isTransient(f.getModifiers())) {
                    Object o = f.get(this);
                    if (o instanceof UpdaterNullableValue) {
                        if (((UpdaterNullableValue) o).isNullValue()) {
                            map.put(f.getName(), null);
                        } else {
                            map.put(f.getName(), ((UpdaterNullableValue) o).get());
                        }
                    } else if (o != null) {
                        map.put(f.getName(), o);
                    }
                }
            } catch(Exception e){

            }
        }
        return map;
    }

    /**
     * Write to a target object.
     */
    public void writeTo(final T targetObject) {
        writeToWithReflection(targetObject, clsToUpdate);
    }

    /**
     * Write to a target object whose fields are looked up on the given class.
     */
    public void writeToWithReflection(Object targetObject, Class clsToUpdate) {
        // Fields are looked up on the given class with getDeclaredField, so a field declared only
        // on its superclass is not found and is skipped.
        final Field[] sourceFields = this.getClass().getDeclaredFields();
        for (Field result : sourceFields) {
            try {
                final Field targetField = clsToUpdate.getDeclaredField(result.getName());
                targetField.setAccessible(true);
                result.setAccessible(true);
                final Object newFieldObject = result.get(this);
                final Object targetFieldObject = targetField.get(targetObject);
                Class clsToCheck = targetField.getType();
                // A nested updater writes into the object already held by the target field instead
                // of replacing it, and continue skips the plain assignment.
                if (newFieldObject instanceof UpdaterWithJavaReflection) {
                    UpdaterWithJavaReflection v = (UpdaterWithJavaReflection) newFieldObject;
                    if (v.clsToUpdate.isAssignableFrom(clsToCheck)) {
                        v.writeTo(targetFieldObject);
                    }
                    continue;
                } else if (newFieldObject instanceof UpdaterNullableValue) {
                    if (((UpdaterNullableValue) newFieldObject).isNullValue()) {
                        targetField.set(targetObject, null);
                    } else {
                        targetField.set(targetObject, ((UpdaterNullableValue) newFieldObject).get());
                    }
                } else {
                    // A plain null source field leaves the target untouched; only an
                    // UpdaterNullableValue can set the target to null.
                    if (newFieldObject != null) {
                        targetField.set(targetObject, newFieldObject);
                    }
                }
            } catch (Exception e) {
                // fields missing on the target or not assignable are skipped
            }
        }
    }

}

/*
 * Detail payload listing the invalid fields. The list starts empty, and the getter returns that
 * same live list rather than a copy.
 */
package com.lorvivik.protect.sdk.model.api.exception;

import java.util.ArrayList;
import java.util.List;

public class ApiExceptionInvalidArgumentsData {
    private List<ApiExceptionInvalidArgumentsDataField> invalid_fields = new ArrayList<>();

    public List<ApiExceptionInvalidArgumentsDataField> getInvalidFields() {
        return invalid_fields;
    }
}

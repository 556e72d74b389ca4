/*
 * A server error for invalid arguments whose localized message is rebuilt from the first invalid
 * field in its data.
 */
package com.lorvivik.protect.sdk.model.api.exception;

import android.text.TextUtils;

public class ApiExceptionInvalidArguments extends ApiExceptionServer {

    public static final String MESSAGE = "error.invalid_arguments";

    private ApiExceptionInvalidArgumentsData data = new ApiExceptionInvalidArgumentsData();

    public ApiExceptionInvalidArguments() {
        super();
    }

    public ApiExceptionInvalidArgumentsData getData() {
        return this.data;
    }

    @Override
    public String getLocalizedMessage() {
        String message = super.getLocalizedMessage();
        ApiExceptionInvalidArgumentsDataField field = getData().getInvalidFields().get(0);
        if (field != null) {
            String value = field.getValueOrField();
            // TextUtils.isEmpty treats null and "" alike, so a null reason becomes "".
            String reason = TextUtils.isEmpty(field.getLocalizedReason()) ? "" : field.getLocalizedReason();
            // The message is replaced only when both parts are non-empty. For example, value email
            // and reason taken give "email : taken"; otherwise the parent message is kept.
            if (!value.isEmpty() && !reason.isEmpty()) {
                message = value + " : " + reason;
            }
        }

        return message;
    }
}

/*
 * Request body pairing a type with the value for the QR code.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamGenerateQrCode {
    String type;
    String value;

    public ApiParamGenerateQrCode(String type, String value) {
        this.type = type;
        this.value = value;
    }
}

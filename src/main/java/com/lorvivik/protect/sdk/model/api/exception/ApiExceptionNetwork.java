/*
 * A network failure whose message is the localized api_error_network string read from the SDK app
 * context.
 */
package com.lorvivik.protect.sdk.model.api.exception;

import com.lorvivik.protect.sdk.SdkConfig;
import com.lorvivik.protect.sdk.R;
import com.lorvivik.protect.sdk.LorvivikProtect;

public class ApiExceptionNetwork extends ApiException {
    @Override
    public String getMessage() {
        int flags = LorvivikProtect.flags;
        return SdkConfig.getAppContext().getString(R.string.api_error_network);
    }
}

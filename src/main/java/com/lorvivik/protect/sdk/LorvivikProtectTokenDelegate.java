package com.lorvivik.protect.sdk;

/**
 * Interface representing a callback and data source pair to be used when setting or refreshing token data.
 */
public interface LorvivikProtectTokenDelegate {

    /**
     * Get the initial refresh token the application needs to perform the first refresh action.
     * @return String representing refresh token
     */
    String getInitRefreshToken();

    /**
     * Get the initial access token the application needs to perform the first refresh action.
     *
     * @return String representing access token
     */
    String  getInitAccessToken();

    /**
     * Callback that should be implemented by the consumer application; it is triggered once the
     * tokens have been successfully initialised and the SDK is ready for user interaction.
     */
    void tokensInitializedSuccessfully();

    /**
     * Callback that should be implemented in order to notify the user that the
     * token data is invalid. Implement it to display relevant on-screen messages or re-launch
     * an authentication screen.
     */
    void handleTokenFailure();

    /**
     * Callback that should be implemented in order to store both tokens on the client's persistent data
     * storage when new tokens are provided.
     */
    void setNewTokens(String token, String refToken, int newExpiration);
}

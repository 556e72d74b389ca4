/*
 * Holds one visibility value for each overlay of the video screen, plus one flag for the live
 * label. Callers set the values they work out, and the screen reads them back through the getters,
 * so one instance describes one complete screen state. The fields are independent: setting one
 * never changes another, and no setter checks its value.
 */
package com.lorvivik.protect.sdk;

import android.view.View;

/**
 * Visibility of each overlay of the video screen, worked out from the player state. Every overlay
 * starts hidden.
 */
public class ViewVideoFragmentState {
    /**
     * Each field holds a View visibility constant (View.VISIBLE, View.INVISIBLE or View.GONE) that
     * can be passed directly to setVisibility.
     */
    private int statusTextView = View.GONE;
    private int offlineView = View.GONE;
    private int progressView = View.GONE;
    private int privacyView = View.GONE;
    private int shutterView = View.GONE;
    private int errorVideoView = View.GONE;
    private int noEventView = View.GONE;
    private int recInProgressView = View.GONE;
    private int showControlsView = View.GONE;
    private int userKickView = View.GONE;
    /**
     * Whether the live label shows the date and time instead of its plain text. It is false until
     * set.
     */
    private boolean liveTextShowDatetime = false;

    public int getStatusTextView() {
        return statusTextView;
    }

    /**
     * Every setter stores whatever int it is given, so any value placed here reaches the view
     * unchanged.
     */
    public void setStatusTextView(int visibility) {
        this.statusTextView = visibility;
    }

    public int getOfflineView() {
        return offlineView;
    }

    public void setOfflineView(int visibility) {
        this.offlineView = visibility;
    }

    public int getProgressView() {
        return progressView;
    }

    public void setProgressView(int visibility) {
        this.progressView = visibility;
    }

    public int getPrivacyView() {
        return privacyView;
    }

    public void setPrivacyView(int visibility) {
        this.privacyView = visibility;
    }

    public int getShutterView() {
        return shutterView;
    }

    public void setShutterView(int visibility) {
        this.shutterView = visibility;
    }

    public int getErrorVideoView() {
        return errorVideoView;
    }

    public void setErrorVideoView(int visibility) {
        this.errorVideoView = visibility;
    }

    public int getNoEventView() {
        return noEventView;
    }

    public void setNoEventView(int visibility) {
        this.noEventView = visibility;
    }

    public int getRecInProgressView() {
        return recInProgressView;
    }

    public void setRecInProgressView(int visibility) {
        this.recInProgressView = visibility;
    }

    public int getShowControlsView() {
        return showControlsView;
    }

    public void setShowControlsView(int visibility) {
        this.showControlsView = visibility;
    }

    public int getUserKickView() {
        return userKickView;
    }

    public void setUserKickView(int visibility) {
        this.userKickView = visibility;
    }

    public boolean getLiveTextShowDatetime() {
        return liveTextShowDatetime;
    }

    public void setLiveTextShowDatetime(boolean liveTextShowDatetime) {
        this.liveTextShowDatetime = liveTextShowDatetime;
    }
}

/*
 * A single shared holder for the Google id and redirect URI, created lazily on the first
 * getInstance call.
 */
package com.samsung.vrgallery.notification;

public class GooglePlayNotification {

    private static GooglePlayNotification inst;
    private String googleId;
    private String redirectUri;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized GooglePlayNotification getInstance() {
        if (inst == null) {
            inst = new GooglePlayNotification();
        }
        return inst;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    private GooglePlayNotification() {
    }

    /**
     * Resets both values to empty strings, not null, so later reads get a non-null String.
     */
    public void clear() {
        googleId = "";
        redirectUri = "";
    }
}

/*
 * Holds shared Google sign-in values: preference file and key names matching those BrowserSignIn
 * uses, the photo library scopes, two request codes and the token endpoint.
 */
package com.samsung.signin.google;

import java.util.Arrays;
import java.util.List;

public class Constant {
   public static final String REDIRECT_URI = "GoogleRedirectUri";
   public static final int SIGN_CODE = 9900;
   public static final int REQUEST_TOKEN_CODE = 9901;
   public static final String PREFS_FILE = "googlesignin";
   public static final String PREFS_AUTH_CODE = "google.token";
   public static final String PHOTOS_READ = "https://www.googleapis.com/auth/photoslibrary.readonly";
   public static final String PHOTOS_APPEND = "https://www.googleapis.com/auth/photoslibrary.appendonly";
   public static final List<String> REQUIRED_SCOPES = Arrays.asList("https://www.googleapis.com/auth/photoslibrary.readonly", "https://www.googleapis.com/auth/photoslibrary.appendonly");
   /**
    * Not final, so it can be reassigned at run time.
    */
   public static String TOKEN_REQUEST_URL = "https://www.googleapis.com/oauth2/v4/token";
}

/*
 * Runs a browser-based Google OAuth sign-in: intentGoogleSignIn builds a VIEW intent for the
 * authorization URL, and handleLoginIntent takes the redirect intent, pulls its code query
 * parameter and stores it through saveGoogleCode in the private preferences file "googlesignin"
 * under "google.token". getGoogleCode reads that value back later.
 */
package com.samsung.signin.google;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.samsung.androidvrcommon.common.Pref;

public class BrowserSignIn {
   public static String getGoogleCode(Context context) {
      SharedPreferences prefs = context.getSharedPreferences("googlesignin", 0);
      // Returns "" when no code has been saved yet.
      return prefs.getString("google.token", "");
   }

   public static String handleLoginIntent(Intent intent, Context context) {
      String code = "";
      // Only intents whose data string contains the redirect URI stored under "GoogleRedirectUri"
      // are handled; any other intent, or any intent while no redirect URI is stored, returns ""
      // and saves nothing.
      String storedRedirectUri = Pref.getString(context, "GoogleRedirectUri", "");
      if (intent != null && intent.getData() != null && !storedRedirectUri.isEmpty() && intent.getDataString().contains(storedRedirectUri)) {
         Uri redirectUri = intent.getData();
         // getQueryParameter yields null when the redirect carries no code parameter, so the
         // method can return null here.
         code = redirectUri.getQueryParameter("code");
         saveGoogleCode(context, code);
      }

      return code;
   }

   public static Intent intentGoogleSignIn(String googleId, String redirectUri) {
      // Requests an authorization code (response_type=code) for OpenID profile and email plus the
      // read-only photo library scope.
      String url = "https://accounts.google.com/o/oauth2/v2/auth?response_type=code&scope=openid%20profile%20email%20https://www.googleapis.com/auth/photoslibrary.readonly&redirect_uri=" + redirectUri + "&client_id=" + googleId;
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      return intent;
   }

   public static void saveGoogleCode(Context context, String code) {
      SharedPreferences prefs = context.getSharedPreferences("googlesignin", 0);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("google.token", code);
      editor.apply();
   }
}

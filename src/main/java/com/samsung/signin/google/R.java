package com.samsung.signin.google;

public final class R {
   private R() {
   }

   public static final class string {
      public static final int app_name = 2131361797;

      private string() {
      }
   }

   public static final class id {
      public static final int all = 2131034114;
      public static final int fill = 2131034138;
      public static final int none = 2131034145;

      private id() {
      }
   }
}

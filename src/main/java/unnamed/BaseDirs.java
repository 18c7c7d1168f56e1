/*
 * Returns the app-private "bases" directory, which Context.getDir creates if it is missing.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class BaseDirs {
   public static File getBasesDir(Context context) {
      return context.getDir("bases", Context.MODE_PRIVATE);
   }
}

package org.obtedex.prod.vivid;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * External storage whose root can't be listed, as without the right to read it: listFiles gives
 * null, or throws the refusal when one is set.
 */
@Implements(Environment.class)
public class UnreadableStorageShadow extends ShadowEnvironment {
  public static SecurityException refusal;

  @Implementation
  protected static File getExternalStorageDirectory() {
    return new File(ShadowEnvironment.getExternalStorageDirectory().getPath()) {
      @Override
      public File[] listFiles() {
        if (refusal != null) {
          throw refusal;
        }
        return null;
      }
    };
  }
}

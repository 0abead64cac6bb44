/*
 * Synchronized map from URL to soft references, so bitmaps can be reclaimed under memory pressure;
 * get returns null for an unknown key or a cleared reference.
 */
package app.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
  private Map cache;

  public MemoryCache() {
    cache = Collections.synchronizedMap(new HashMap());
  }

  public Bitmap get(String id) {
    if (!cache.containsKey(id))
      return null;
    SoftReference ref = (SoftReference) cache.get(id);
    return (Bitmap) ref.get();
  }

  public void put(String id, Bitmap bitmap) {
    cache.put(id, new SoftReference(bitmap));
  }

}

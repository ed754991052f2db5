/*
 * Caches bitmaps under string keys and keeps their summed byte size under a budget of 15% of the
 * maximum heap. put subtracts a replaced entry's size, adds the new one, then evicts from the
 * least recently used end until the total fits. Eviction only drops map entries and never calls
 * CacheEntry.recycle.
 */
package app.game;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AssetLoader {
  /**
   * Access-ordered, so eviction starts with the least recently used entry.
   */
  public Map<String, CacheEntry> entries = Collections.synchronizedMap(new LinkedHashMap<String, CacheEntry>(10, 1.5f, true));
  private long currentSize = 0;
  private long maxSize = 1000000;

  public AssetLoader() {
    // E.g. a 256 MB heap limit gives 268435456 × 0.15, about 40265318 bytes, which replaces the
    // 1000000 field default.
    maxSize = (int) (Runtime.getRuntime().maxMemory() * 0.15f);
  }

  public final void put(String key, CacheEntry entry) {
    try {
      if (entries.containsKey(key)) {
        Bitmap old = entries.get(key).bitmap;
        currentSize -= old == null ? 0 : old.getRowBytes() * old.getHeight();
      }
      entries.put(key, entry);
      // Size is rowBytes × height, e.g. 400 × 100 = 40000 bytes, and a null bitmap counts as 0.
      currentSize += entry.bitmap == null ? 0 : entry.bitmap.getRowBytes() * entry.bitmap.getHeight();
      if (currentSize > maxSize) {
        for (Iterator<Map.Entry<String, CacheEntry>> iterator = entries.entrySet().iterator(); iterator.hasNext(); ) {
          Map.Entry<String, CacheEntry> item = iterator.next();
          currentSize -= item.getValue().bitmap == null ? 0 : item.getValue().bitmap.getRowBytes() * item.getValue().bitmap.getHeight();
          iterator.remove();
          if (currentSize <= maxSize) {
            break;
          }
        }
      }
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
  }

  public static final class CacheEntry {
    public Bitmap bitmap;
    public int sampleSize;
    public boolean pinned;

    public CacheEntry() {

    }
    public CacheEntry(Bitmap bitmap, int sample) {
      this.bitmap = bitmap;
      this.sampleSize = sample;
      // Entries built with a bitmap start pinned, so recycle does nothing until pinned is cleared.
      pinned = true;
    }

    public final void recycle() {
      if (pinned) {
        return;
      }
      try {
        if (bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
        }
      } catch (Exception ignore) {
      }
    }
  }
}

package app.game;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the assets of ad slots on a background thread; unless "paramNoMemoryCache" is set, a
 * downloaded asset is kept in memory and handed out again without a fetch.
 */
final class Downloader {
  private static Downloader instance;
  private final Map<String, byte[]> memory = new HashMap<>();

  static synchronized Downloader getInstance() {
    if (instance == null) {
      instance = new Downloader();
    }
    return instance;
  }

  void download(final String url, String checksum, final DownloadCallback callback, Object tag, Bundle params) {
    byte[] cached;
    synchronized (memory) {
      cached = memory.get(url);
    }
    if (cached != null) {
      callback.onData(cached);
      return;
    }
    final boolean keep = !params.getBoolean("paramNoMemoryCache");
    new Thread(new UrlFetchTask(0, new DownloadCallback() {
      @Override
      public void onData(byte[] data) {
        if (keep) {
          synchronized (memory) {
            memory.put(url, data);
          }
        }
        callback.onData(data);
      }

      @Override
      public void onFailure() {
        callback.onFailure();
      }
    }, url)).start();
  }
}

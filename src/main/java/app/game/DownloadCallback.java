package app.game;

/**
 * Receives the result of one UrlFetchTask: the body of an HTTP 200 answer, or a failure.
 */
public interface DownloadCallback {
  void onData(byte[] data);

  void onFailure();
}

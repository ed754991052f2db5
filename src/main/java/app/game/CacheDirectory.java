package app.game;

import java.io.File;

/**
 * The ad library's folder (set by AdScheduler.attachContext, before ActionInfoStore is loaded) and
 * the theme of its full-screen dialogs.
 */
final class CacheDirectory {
  static File directory;
  static int theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
}

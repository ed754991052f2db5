package app.game;

/**
 * Bytes per pixel set texture memory; a 100 by 100 RGB565 image takes 20,000 bytes.
 */
public enum PixelFormat {
  /** Each pixel takes 4 bytes with this format. */
  ARGB8888,
  /** Each pixel takes 2 bytes with this format */
  ARGB4444,
  /** Each pixel takes 2 bytes with this format */
  RGB565;
}

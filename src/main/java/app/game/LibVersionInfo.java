/*
 * Pairs a package name with an integer version code, set directly or read from a JSON object under
 * "pkg" and "vc", and prints both for logging.
 */
package app.game;

import org.json.JSONObject;

final class LibVersionInfo
{
  /**
   * Set only by the JSON constructor; the value constructor leaves it null.
   */
  JSONObject json;
  String packageName;
  int versionCode;

  public LibVersionInfo(String packageName, int versionCode)
  {
    this.packageName = packageName;
    this.versionCode = versionCode;
  }

  public LibVersionInfo(JSONObject json)
  {
    this.json = json;
    String name = GameSettings.Util.getString(json, "pkg");
    // Passes 0 to GameSettings.Util.getInt as the default for "vc".
    int code = GameSettings.Util.getInt(json, "vc", 0);
    this.packageName = name;
    this.versionCode = code;
  }

  @Override
  public final String toString()
  {
    StringBuilder builder = new StringBuilder("Package Name : ");
    builder.append(this.packageName);
    builder.append(" LibVersion Code : ");
    builder.append(this.versionCode);
    return builder.toString();
  }
}

/*
 * Casts an untyped node to AccessibilityNodeInfo and returns its view id resource name.
 */
package app.game;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeViewIdHelper
{
  public static String getViewIdName(Object nodeInfo)
  {
    return ((AccessibilityNodeInfo)nodeInfo).getViewIdResourceName();
  }
}

/*
 * Keeps a list of ActionInfo records as a JSON array in a file in the cache directory, and answers
 * questions about them for the calling app's package. Every public method first calls load, which
 * empties the shared static Vector and refills it from the file, so between calls the file holds
 * the data, not memory. add and remove change that list and then rewrite the whole file through
 * toJson.
 */
package app.game;

import android.content.Context;

import com.obralin.bubblespinner.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionInfoStore {
   private static final File storeFile = new File(CacheDirectory.directory, "action_info");
   /**
    * Created lazily by load, then cleared and refilled from the file on each public call.
    */
   private static Vector actions;

   private static String toJson(Vector actions) {
      JSONArray array = new JSONArray();
      if(actions != null && actions.size() > 0) {
         Iterator iterator = actions.iterator();

         while(iterator.hasNext()) {
            ActionInfo info = (ActionInfo)iterator.next();

            // An entry whose put fails is left out of the array, and the remaining entries are
            // still written.
            try {
               // Reusing the object read from the file keeps any extra keys it had, while the five
               // known keys are overwritten with the current field values.
               if(info.json == null) {
                  info.json = new JSONObject();
               }

               info.json.put("pkg", info.packageName);
               info.json.put("app_pkg", info.appPackageName);
               info.json.put("action", info.action);
               info.json.put("isComplete", info.complete);
               info.json.put("incentive_value", info.incentiveValue);
               array.put(info.json);
            } catch (JSONException e) {
            }
         }

         return array.toString();
      } else {
         return array.toString();
      }
   }

   public static ActionInfo findCompleted(MainActivity main) {
      load();
      ActionInfo toReturn = null;
      if(actions != null && actions.size() > 0) {
         Iterator iterator = actions.iterator();

         while(iterator.hasNext()) {
            ActionInfo info = (ActionInfo)iterator.next();
            // Gives the first record in file order whose app package equals this app's and which
            // is marked complete, or null if there is none.
            if(info.appPackageName.equals(main.getPackageName()) && info.complete) {
               toReturn = info;
               break;
            }
         }
      }

      return toReturn;
   }

   private static void load() {
      if(actions == null) {
         actions = new Vector();
      }

      // Clearing first means a missing or unreadable file leaves the list empty rather than
      // holding stale records.
      actions.clear();

      try {
         String json = GameSettings.Util.readFile(storeFile);
         if(json != null) {
            parseInto(json, actions);
         }
      } catch (IOException e) {
      }

   }

   public static void add(String packageName, String appPackageName, String action, String incentiveValue) {
      // A null action is ignored and nothing is written; a new record always starts as not
      // complete.
      if(action != null) {
         load();
         if(actions != null) {
            actions.add(new ActionInfo(packageName, appPackageName, action, incentiveValue));
            String jsonStr = toJson(actions);
            GameSettings.Util.writeFile(storeFile, jsonStr);
         }

      }
   }

   private static void parseInto(String json, Vector actions) {
      if(json != null && actions != null) {
         try {
            JSONArray array = new JSONArray(json);
            int n = array.length();
            // The list is cleared only after the text parses as an array; if a later element
            // fails, the records read before it remain.
            actions.clear();

            for(int i = 0; i < n; ++i) {
               JSONObject obj = array.getJSONObject(i);
               actions.add(new ActionInfo(obj));
            }
         } catch (JSONException e) {
         }

      }
   }

   public static boolean isCompleted(Context context, String givenAction) {
      load();
      if(actions != null && actions.size() > 0 && givenAction != null) {
         Iterator iterator = actions.iterator();

         while(iterator.hasNext()) {
            ActionInfo info = (ActionInfo)iterator.next();
            // Matching goes through getAction, so records stored with an empty or "null" action
            // never match.
            if(info.appPackageName.equals(context.getPackageName()) && givenAction.equals(info.getAction()) && info.complete) {
               return true;
            }
         }

         return false;
      } else {
         return false;
      }
   }

   public static void remove(Context context, String givenAction) {
      if(givenAction != null) {
         load();
         if(actions != null && actions.size() > 0) {
            ActionInfo toRemove = null;
            Iterator iterator = actions.iterator();

            while(iterator.hasNext()) {
               ActionInfo info = (ActionInfo)iterator.next();
               // The loop does not stop at a match, so with duplicates the last matching record is
               // removed, and only one per call.
               if(info.appPackageName.equals(context.getPackageName()) && givenAction.equals(info.getAction())) {
                  toRemove = info;
               }
            }

            if(toRemove != null) {
               actions.remove(toRemove);
               String jsonStr = toJson(actions);
               GameSettings.Util.writeFile(storeFile, jsonStr);
            }

         }
      }
   }
}

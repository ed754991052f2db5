/*
 * Writes a Map as JSON-style object text: each key through its toString and
 * GameSettings.Util.appendString, and each value through the host serializer, so nested values
 * recurse.
 */
package app.game;

import java.util.Iterator;
import java.util.Map;

public final class MapJsonWriter extends ComponentHolder {
   public MapJsonWriter(JsonSerializer writer) {
      super(writer);
   }

   @Override
   public final void appendTo(Object map, StringBuilder builder) {
      boolean writtenEntry = false;
      builder.append("{ ");
      Iterator iterator = ((Map)map).entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         // The separator goes before every entry but the first, and an empty map yields "{ }".
         if(writtenEntry) {
            builder.append(" , ");
         } else {
            writtenEntry = true;
         }

         String key = entry.getKey().toString();
         GameSettings.Util.appendString(builder, key);
         builder.append(" : ");
         this.host.appendTo(entry.getValue(), builder);
      }

      builder.append("}");
   }
}

/*
 * Writes a UUID as an object with a single "$uuid" entry holding its string form, written out by
 * the host.
 */
package app.game;

import java.util.UUID;

public final class UuidJsonWriter extends ComponentHolder {
   public UuidJsonWriter(JsonSerializer writer) {
      super(writer);
   }

   @Override
   public final void appendTo(Object uuid, StringBuilder builder) {
      NamedValue map = new NamedValue();
      map.put("$uuid", ((UUID)uuid).toString());
      this.host.appendTo(map, builder);
   }
}

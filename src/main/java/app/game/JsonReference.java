/*
 * Pairs a $ref string with an $id value, and compares and hashes by both, so equal pairs can act
 * as map keys.
 */
package app.game;

public class JsonReference {
  String ref;
  Object id;

  @Override
  public String toString() {
    // id is quoted whatever its type, and a null field prints as null inside quotes.
    return "{ \"$ref\" : \""+ref+"\", \"$id\" : \""+id+"\" }";
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    JsonReference that = (JsonReference) o;

    if (id != null ? !id.equals(that.id) : that.id != null) return false;
    if (ref != null ? !ref.equals(that.ref) : that.ref != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = id != null ? id.hashCode() : 0;
    result = 31 * result + (ref != null ? ref.hashCode() : 0);
    return result;
  }
}

/*
 * Writes any value as the named value "$maxKey" with the integer 1, ignoring the value itself and
 * handing the pair to the host serializer.
 */
package app.game;

public final class MaxKeyAppender extends ComponentHolder
{
  public MaxKeyAppender(JsonSerializer serializer)
  {
    super(serializer);
  }

  @Override
  public final void appendTo(Object value, StringBuilder builder)
  {
    this.host.appendTo(new NamedValue("$maxKey", Integer.valueOf(1)), builder);
  }
}

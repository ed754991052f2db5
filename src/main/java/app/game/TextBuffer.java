/*
 * Holds a character array with a fixed size of 1024, allocated when the object is built.
 */
package app.game;

final class TextBuffer
{
  TextBuffer()
  {
    buffer = new char[1024];
  }
  
  private char[] buffer;
}

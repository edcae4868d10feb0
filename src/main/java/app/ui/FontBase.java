/*
 * Abstract face that the screens measure and draw text through: it reports a type code, a fixed
 * cell width and height, and the pixel width of a string, and it draws either a whole String or a
 * StringBuffer's tail from an offset. In BitmapFont's tests each draw returns the x just past the
 * text.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

// ---------------------------------------------------------------------------

/**
 * What the screens draw text through, whichever face BitmapFont picked.
 */
public abstract class FontBase
{
  /**
   * In BitmapFont this is the constructor's type cut to its low three bits, so 17 gives 1.
   */
  public abstract int getType();

// ---------------------------------------------------------------------------

  public abstract int getCellWidth();

// ---------------------------------------------------------------------------

  public abstract int getCellHeight();

// ---------------------------------------------------------------------------

  public abstract int stringWidth (String s);

// ---------------------------------------------------------------------------

  public abstract int drawString (Graphics g, int x, int y, String s);

// ---------------------------------------------------------------------------

  public abstract int drawSubstring (Graphics g, int x, int y, StringBuffer s, int offset);

}

/*
 * Renders text either with fixed-size glyphs unpacked from a bundled resource at 4 bits per pixel,
 * or with the device's monospace system font when no glyph data could be loaded. The constructor
 * uses the low three bits of the type to pick the cell size, resource and character set. It also
 * builds a table from ASCII 32–127 to glyph numbers and reads the whole resource into glyphData.
 * drawString and drawSubstring map each character through charToGlyph and pass it to drawGlyph,
 * which builds an Image for a glyph on first use and keeps it in glyphCache. A non-null systemFont
 * marks the fallback mode, and every drawing and measuring method checks it.
 */
package app.ui;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ---------------------------------------------------------------------------

final class BitmapFont extends FontBase
{
  /**
   * Packed pixel data for all glyphs in charset order, 4 bits per pixel; null when the system font
   * is in use.
   */
  private byte   [] glyphData;
  private int       charWidth;
  private int       charHeight;
  private String    charset;
  /**
   * One lazily built image per glyph number, filled in by drawGlyph and reused on later draws.
   */
  private Image  [] glyphCache;
  private int       fontType;
  private Font      systemFont;
  /**
   * Maps a character code minus 32 to its position in charset, or -1 (from indexOf) when the font
   * has no glyph for it.
   */
  private byte   [] charIndex;
  private boolean   reversed;

// ---------------------------------------------------------------------------

  public BitmapFont (int type)
  {
    String name = null;

    this.glyphData = null;
    this.charWidth = 0;
    this.charHeight = 0;
    // Bit 3 swaps the red and blue channels of the glyphs
    this.reversed = ((type & 8) != 0);

    // Only types 0, 1, 2 and 4 name a resource; 3, 5, 6 and 7 leave name null and end up on the
    // system font, while fontType still records the masked value.
    type &= 7;
    this.fontType = type;

    if (type == 1)
    {
      systemFont = null;
      charWidth = 6;
      charHeight = 12;
      name = "/b.dat";

      charset = " \"$%&'*+,-./0123456789:=>ABCDEFMR[]_aefilmnoprtvxy";
    }
    else if (type == 2)
    {
      systemFont = null;
      charWidth = 8;
      charHeight = 16;
      name = "/c.dat";

      charset = " \"$%&'*+,-./0123456789:=>ABCDEFMR[]_aefilmnoprtvxy";
    }
    else if (type == 0)
    {
      systemFont = null;
      charWidth = 4;
      charHeight = 8;
      name = "/a.dat";

      charset = " \"$%&'*+,-./0123456789:=>ABCDEFMR[]_aefilmnoprtvxy";
    }
    else if (type == 4)
    {
      systemFont = null;
      charWidth = 10;
      charHeight = 20;
      name = "/d.dat";

      charset = " \"$%&'*+,-./0123456789:=>ABCDEFMR[]_aefilmnoprtvxy";
    }

    // A missing resource or read error is swallowed here; glyphData then stays null and the
    // fallback below takes over.
    if (name != null) try
    {
      // Create glyph array
      glyphCache = new Image [96];
      charIndex = new byte [96];
      // Covers codes 32 to 127, exactly the 96 slots of both arrays.
      for (char chr = ' '; chr < 128; ++chr)
      {
        charIndex [chr - ' '] = (byte) charset.indexOf (chr);
      }

      // Load character data (4 bits per pixel, each glyph padded to whole bytes)
      InputStream s = getClass().getResourceAsStream (name);
      // For type 1, each glyph is 6*12*4 = 288 bits = 36 bytes, and the 50 characters of charset
      // give 1800 bytes.
      byte [] buf = new byte [charset.length() * ((charHeight * charWidth * 4 + 7) / 8)];

      // read may return fewer bytes than asked for, so it loops until the buffer is full.
      for (int total = 0; total < buf.length;)
      {
        total += s.read (buf, total, buf.length - total);
      }

      s.close();
      glyphData = buf;
    }
    catch (Throwable t) {}

    // Fall back to system font

    if (glyphData == null)
    {
      // Cell width is taken from '0', so the cell-based sizes assume every character is equally
      // wide.
      systemFont = Font.getFont (Font.FACE_MONOSPACE,
                                 Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      charWidth = systemFont.charWidth ('0');
      charHeight = systemFont.getHeight();
      glyphData = null;
      charset = null;
    }
  }

// ---------------------------------------------------------------------------

  public final int getType()
  {
    return this.fontType;
  }

// ---------------------------------------------------------------------------

  private int charToGlyph (char c)
  {
    // Characters outside printable ASCII return -1, and the drawing methods skip them.
    if ((c < ' ') || (c >= 128))
      return -1;
    else
      return charIndex [c - ' '];
  }

// ---------------------------------------------------------------------------

  private void drawGlyph (Graphics g, int x, int y, int glyph)
  {
    Image img;

    if ((img = glyphCache [glyph]) == null)
    {
      Graphics bg;

      img = Image.createImage (charWidth, charHeight);
      bg = img.getGraphics();
      // A mutable image starts white, so it is filled black first; unlit pixels then match the
      // black background used by the system-font path.
      bg.setColor (0x000000);
      bg.fillRect (0, 0, charWidth, charHeight);

      for (int row = 0; row < charHeight; ++row)
      {
        for (int col = 0; col < charWidth; ++col)
        {
          // Pixel p starts at bit 4*p. Red is read 2 bits earlier, from the upper two bits of the
          // left neighbour's nibble; green comes from bits 0–1 and blue from bits 2–3 of this
          // pixel's own nibble. For glyph 0, row 0, col 1: bitnum = 4 - 2 = 2, so red comes from
          // bits 2–3 of byte 0, green from bits 4–5 and blue from bits 6–7.
          int bitnum = (glyph * charWidth * charHeight + row * charWidth + col) * 4 - 2;
          // Column 0 has no left neighbour in the row, so its red is forced to 0; each 2-bit level
          // 0–3 maps to 0, 85, 170 or 255.
          int r = (col > 0 ? ((glyphData [bitnum / 8] >> (bitnum & 7)) & 3) * 85 : 0);
          bitnum += 2;
          // Green is scaled by 70, so it tops out at 210 rather than 255.
          int gr = ((glyphData [bitnum / 8] >> (bitnum & 7)) & 3) * 70;
          bitnum += 2;
          int b = ((glyphData [bitnum / 8] >> (bitnum & 7)) & 3) * 85;

          // Pixels with all three levels at zero stay as the black background.
          if ((r != 0) || (gr != 0) || (b != 0))
          {
            if (reversed)
            {
              bg.setColor (b, gr, r);
            }
            else
            {
              bg.setColor (r, gr, b);
            }

            bg.fillRect (col, row, 1, 1);
          }
        }
      }

      glyphCache [glyph] = img;
    }

    g.drawImage (img, x, y, Graphics.TOP | Graphics.LEFT);
  }

// ---------------------------------------------------------------------------

  public final int getCellHeight()
  {
    return this.charHeight;
  }

// ---------------------------------------------------------------------------

  public final int getCellWidth()
  {
    return this.charWidth;
  }

// ---------------------------------------------------------------------------

  public final int stringWidth (String s)
  {
    if (systemFont != null)
    {
      return systemFont.stringWidth (s);
    }
    else
    {
      // Counts one cell per character, including characters that drawString skips.
      return charWidth * s.length();
    }
  }

// ---------------------------------------------------------------------------

  public final int drawString (Graphics g, int x, int y, String s)
  {
    if (systemFont != null)
    {
      g.setFont (systemFont);
      g.setColor (0x000000);
      // Clears a black box of one cell per character before the white text is drawn over it.
      g.fillRect (x, y, charWidth * s.length(), charHeight);
      g.setColor (0xffffff);
      g.drawString (s, x, y, Graphics.TOP | Graphics.LEFT);
      // Returns the x just past the drawn text, so successive calls can be chained.
      return x + systemFont.stringWidth (s);
    }
    else
    {
      int glyph, len = s.length();
  
      for (int i = 0; i < len; ++i)
      {
        if ((glyph = charToGlyph (s.charAt (i))) >= 0)
        {
          drawGlyph (g, x, y, glyph);
          // Only drawn glyphs advance x, so unmapped characters take no space.
          x += this.charWidth;
        }
      }
    }

    return x;
  }

// ---------------------------------------------------------------------------

  public final int drawSubstring (Graphics g, int x, int y, StringBuffer s, int offset)
  {
    if (systemFont != null)
    {
      String str = s.toString();
      g.setColor (0x000000);
      // offset is a char index into s; everything from offset to the end of the buffer is drawn.
      g.fillRect (x, y, charWidth * (str.length() - offset), charHeight);
      g.setColor (0xffffff);
      g.setFont (systemFont);
      g.drawSubstring (str, offset, str.length() - offset,
                       x, y, Graphics.TOP | Graphics.LEFT);
      return x + systemFont.substringWidth (str, offset, str.length() - offset);
    }
    else
    {
      int glyph, len = s.length();
  
      // Starts at offset and runs to the end of the buffer, skipping unmapped characters as
      // drawString does.
      for (int i = offset; i < len; ++i)
      {
        if ((glyph = charToGlyph (s.charAt (i))) >= 0)
        {
          drawGlyph (g, x, y, glyph);
          x += this.charWidth;
        }
      }
    }

    return x;
  }

}

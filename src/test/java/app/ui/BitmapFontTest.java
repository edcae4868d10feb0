package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BitmapFontTest
{
  @BeforeClass
  public static void setUpHost()
  {
    MidpHost.start();
  }

// ---------------------------------------------------------------------------

  private static int [] pixels (Image img)
  {
    int [] argb = new int [img.getWidth() * img.getHeight()];
    img.getRGB (argb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

    for (int i = 0; i < argb.length; ++i)
    {
      argb [i] &= 0xffffff;
    }

    return argb;
  }

// ---------------------------------------------------------------------------

  @Test
  public void otherTypesFallBackToSystemFont()
  {
    Font system = Font.getFont (Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    for (int type : new int [] {3, 5, 6, 7})
    {
      FontBase font = new BitmapFont (type);
      assertEquals (type, font.getType());
      assertEquals (system.charWidth ('0'), font.getCellWidth());
      assertEquals (system.getHeight(), font.getCellHeight());
    }

    FontBase font = new BitmapFont (3);
    Image whole = Image.createImage (100, 20);
    Image part = Image.createImage (100, 20);
    Image head = Image.createImage (100, 20);

    assertEquals (5 + font.stringWidth ("Ab1"), font.drawString (whole.getGraphics(), 5, 0, "Ab1"));
    assertEquals (5 + font.stringWidth ("Ab1"),
                  font.drawSubstring (part.getGraphics(), 5, 0, new StringBuffer ("xyzAb1"), 3));
    // The substring drawn from the offset looks the same as the string itself.
    assertArrayEquals (pixels (whole), pixels (part));
    font.drawString (head.getGraphics(), 5, 0, "xyz");
    assertFalse (Arrays.equals (pixels (head), pixels (part)));
  }

// ---------------------------------------------------------------------------

  @Test
  public void bitmapFacesLoadTheirGlyphFiles()
  {
    int [][] cells = {{0, 4, 8}, {1, 6, 12}, {2, 8, 16}, {4, 10, 20}};

    for (int i = 0; i < cells.length; ++i)
    {
      FontBase font = new BitmapFont (cells [i] [0]);
      assertEquals (cells [i] [1], font.getCellWidth());
      assertEquals (cells [i] [2], font.getCellHeight());
    }

    // Only the low three bits choose the face.
    FontBase font = new BitmapFont (17);
    assertEquals (1, font.getType());
    assertEquals (6, font.getCellWidth());

    Image img = Image.createImage (60, 12);
    // 'Q', 'z' and any character past 127 have no glyph and take no cell.
    assertEquals (2 + 3 * 6, font.drawString (img.getGraphics(), 2, 0, "0Qz1\u00e9A"));
    assertEquals (2 + 2 * 6,
                  font.drawSubstring (img.getGraphics(), 2, 0, new StringBuffer ("AB QzB\u00e9"), 2));
  }

// ---------------------------------------------------------------------------

  @Test
  public void decodesGlyphColours()
  {
    // The test's own /a.dat sets pixels in the first two rows of glyph 0, the space. Red comes from
    // the left neighbour's blue bits, and is 0 in column 0 even where the row before ends in blue.
    int [] plain = {0x00d2aa, 0xaa46ff, 0xff8c00, 0x0000ff, 0x000000, 0x000055, 0x550000, 0x000000};
    int [] swapped = {0xaad200, 0xff46aa, 0x008cff, 0xff0000, 0x000000, 0x550000, 0x000055, 0x000000};

    Image img = Image.createImage (4, 8);
    assertEquals (4, new BitmapFont (0).drawString (img.getGraphics(), 0, 0, " "));
    assertArrayEquals (plain, Arrays.copyOf (pixels (img), 8));

    // Bit 3 swaps red and blue.
    new BitmapFont (8).drawString (img.getGraphics(), 0, 0, " ");
    assertArrayEquals (swapped, Arrays.copyOf (pixels (img), 8));
  }

}

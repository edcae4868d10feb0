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

}

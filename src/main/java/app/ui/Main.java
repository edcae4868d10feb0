package app.ui;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// ---------------------------------------------------------------------------

/**
 * Counts its launches in a record store and shows the count in a bitmap face and in a face that
 * falls back to the system font.
 */
public final class Main extends MIDlet
{
  static final String STORE = "app";

  private int launches;

// ---------------------------------------------------------------------------

  protected void startApp()
  {
    RecordStoreStream rss = RecordStoreStream.open (STORE);
    // None on a first run, or when the record is not the app's.
    DataInputStream in = rss.openInput();

    try
    {
      launches = (in != null ? in.readInt() : 0) + 1;
      rss.openOutput().writeInt (launches);
    }
    catch (IOException ex) {}

    try
    {
      rss.close();
    }
    // A count that could not be stored is still shown; the next launch counts on from the old one.
    catch (IOException ex) {}

    Display.getDisplay (this).setCurrent (new Canvas()
    {
      private final FontBase bitmap = new BitmapFont (1);
      private final FontBase system = new BitmapFont (3);

      protected void paint (Graphics g)
      {
        String count = String.valueOf (launches);

        g.setColor (0x000000);
        g.fillRect (0, 0, getWidth(), getHeight());
        bitmap.drawString (g, 0, 0, count);
        system.drawString (g, 0, bitmap.getCellHeight(), count);
      }
    });
  }

// ---------------------------------------------------------------------------

  protected void pauseApp()
  {
  }

// ---------------------------------------------------------------------------

  protected void destroyApp (boolean unconditional)
  {
  }

}

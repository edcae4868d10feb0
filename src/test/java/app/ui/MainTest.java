/*
 * Checks that each launch stores a count one higher: the host's single start leaves 1, and a
 * direct startApp raises it to 2.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainTest
{
  @Test
  public void eachStartSavesTheLaunchCountOneHigher() throws Exception
  {
    // The host starts app.ui.Main once.
    MidpHost.start();
    assertEquals (1, RecordStoreStream.open (Main.STORE).openInput().readInt());

    new Main().startApp();
    assertEquals (2, RecordStoreStream.open (Main.STORE).openInput().readInt());
  }

}

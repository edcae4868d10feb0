package app.ui;

import org.microemu.app.Headless;

// ---------------------------------------------------------------------------

/**
 * Sets up the MIDP runtime (Font, Image, RecordStore) once for every test class in the JVM, as the
 * emulator does for a MIDlet. Record stores live in memory.
 */
final class MidpHost
{
  private static boolean started;

// ---------------------------------------------------------------------------

  static synchronized void start()
  {
    if (!started)
    {
      Headless.main (new String [] {"--rms", "memory"});
      started = true;
    }
  }

}

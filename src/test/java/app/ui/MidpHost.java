package app.ui;

import org.microemu.app.Headless;

// ---------------------------------------------------------------------------

/**
 * Starts app.ui.Main once in MicroEmulator's headless host, which also sets up the MIDP runtime
 * (Font, Image, RecordStore) for every test class in the JVM. Record stores live in memory.
 */
final class MidpHost
{
  private static boolean started;

// ---------------------------------------------------------------------------

  static synchronized void start()
  {
    if (!started)
    {
      Headless.main (new String [] {"--rms", "memory", "--appclassloader", "system", "app.ui.Main"});
      started = true;
    }
  }

}

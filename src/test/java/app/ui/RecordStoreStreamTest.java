/*
 * Tests RecordStoreStream on MicroEmulator's in-memory record stores: a store keeps one tagged
 * record that a later close replaces, openInput gives null for a missing, untagged or deleted
 * record, and close throws IOException when the record cannot be stored. Each test uses its own
 * store name because the stores outlive a single test in the JVM.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordStoreStreamTest
{
  @BeforeClass
  public static void setUpHost()
  {
    MidpHost.start();
  }

// ---------------------------------------------------------------------------

  private static void write (RecordStoreStream rss, int number, String text) throws Exception
  {
    // Each openOutput starts the record over, so a later call here discards what an earlier one
    // wrote before close.
    DataOutputStream out = rss.openOutput();
    out.writeInt (number);
    out.writeUTF (text);
  }

// ---------------------------------------------------------------------------

  @Test
  public void keepsOneTaggedRecordAcrossOpens() throws Exception
  {
    // No other test uses this name, so the store holds nothing yet and openInput returns null.
    assertNull (RecordStoreStream.open ("keep").openInput());

    RecordStoreStream rss = RecordStoreStream.open ("keep");
    write (rss, 7, "first");
    rss.close();

    rss = RecordStoreStream.open ("keep");
    // Only what the last openOutput wrote is stored.
    write (rss, 1, "dropped");
    write (rss, 42, "second");
    // Closing stores the buffer as the single record that the next open reads back.
    rss.close();

    DataInputStream in = RecordStoreStream.open ("keep").openInput();
    assertNotNull (in);
    assertEquals (42, in.readInt());
    assertEquals ("second", in.readUTF());

    // The second write replaced the record rather than adding one.
    RecordStore rs = RecordStore.openRecordStore ("keep", false);
    assertEquals (1, rs.getNumRecords());
    rs.closeRecordStore();
  }

// ---------------------------------------------------------------------------

  @Test
  public void recordWithoutTagReadsAsNull() throws Exception
  {
    RecordStoreStream rss = RecordStoreStream.open ("untagged");
    // Written straight into the buffer, skipping openOutput and so the tag.
    rss.write (new byte [] {1, 2, 3, 4, 5, 6});
    rss.close();

    // The record is there, but because it has no tag openInput returns null rather than a stream
    // over its bytes.
    assertNull (RecordStoreStream.open ("untagged").openInput());
  }

// ---------------------------------------------------------------------------

  @Test
  public void deletedStoreOpensEmpty() throws Exception
  {
    RecordStoreStream rss = RecordStoreStream.open ("gone");
    write (rss, 1, "x");
    rss.close();

    rss = RecordStoreStream.open ("gone");
    // This must be non-null first, so that the later null shows the delete removed the record.
    assertNotNull (rss.openInput());

    rss.deleteStore();

    assertNull (RecordStoreStream.open ("gone").openInput());
  }

// ---------------------------------------------------------------------------

  @Test
  public void failedWriteIsReported() throws Exception
  {
    RecordStoreStream rss = RecordStoreStream.open ("closed");
    rss.close();
    // The store is closed now, so this record cannot be stored.
    write (rss, 5, "lost");

    // The writes still run after the store is closed; only this second close, which tries to store
    // the record, throws.
    try
    {
      rss.close();
      fail ("a record that was not stored was reported as saved");
    }
    catch (IOException expected) {}
  }

}

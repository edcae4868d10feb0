/*
 * Keeps one blob of save data in a named MIDP record store, framed by a fixed four-byte marker.
 * Bytes written through the DataOutputStream from openOutput collect in the inherited buffer.
 * close then copies buf[0..count) into the store's first record, or adds one if the store is
 * empty, and closes the store. openInput reads that same first record back and returns a stream
 * placed after the marker, or null when the record is missing or the marker differs.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStoreStream extends ByteArrayOutputStream
{
  private final RecordStore store;

// ---------------------------------------------------------------------------

  private RecordStoreStream (RecordStore store)
  {
    this.store = store;
  }

// ---------------------------------------------------------------------------

  public static RecordStoreStream open (String name)
  {
    RecordStore rs;

    try
    {
      // true creates the store when it does not exist yet.
      rs = RecordStore.openRecordStore (name, true);
    }
    catch (Exception ex)
    {
      // Callers get null instead of an exception when the store cannot be opened.
      return null;
    }
    
    return new RecordStoreStream (rs);
  }

// ---------------------------------------------------------------------------

  public final DataInputStream openInput()
  {
    try
    {
      // Only the first record the enumeration returns is used; close writes to that same record.
      RecordEnumeration re = store.enumerateRecords (null, null, false);
      // nextRecord throws on an empty store, which lands in the catch and yields null.
      DataInputStream stream = new DataInputStream (new ByteArrayInputStream (re.nextRecord()));
      re.destroy();

      if (stream.readInt() == 0x526F6172) // "Roar"
      {
        return stream;
      }
      else
      {
        stream.close();
        return null;
      }
    }
    catch (Exception ex)
    {
      return null;
    }
  }

// ---------------------------------------------------------------------------

  public final DataOutputStream openOutput()
  {
    // Drops any bytes from an earlier save so the record holds only this one.
    reset();
    DataOutputStream stream = new DataOutputStream (this);

    try
    {
      stream.writeInt (0x526F6172); // "Roar"
      return stream;
    }
    catch (IOException ex)
    {
      return null;
    }
  }

// ---------------------------------------------------------------------------

  public final void close() throws IOException
  {
    IOException failure = null;

    try
    {
      RecordEnumeration re = store.enumerateRecords (null, null, false);

      if (re.hasNextElement())
      {
        // Overwrites the existing record in place, keeping the store at a single record.
        store.setRecord (re.nextRecordId(), buf, 0, count);
      }
      else
      {
        store.addRecord (buf, 0, count);
      }

      re.destroy();
    }
    catch (Exception ex)
    {
      // Thrown once the store is closed, so a full store or failed write does not pass as saved.
      failure = new IOException (ex.toString());
    }

    try
    {
      // The store is closed even when the write failed, so the instance cannot be used afterwards.
      super.close();
      store.closeRecordStore();
    }
    catch (Exception ex) {}

    if (failure != null)
    {
      throw failure;
    }
  }

// ---------------------------------------------------------------------------

  public final void deleteStore()
  {
    try
    {
      String name = store.getName();

      // Close every open reference until the store reports it is closed
      try
      {
        // closeRecordStore throws once no open reference remains, which ends the loop;
        // deleteRecordStore needs the store to be fully closed.
        for (;;) store.closeRecordStore();
      }
      catch (Exception ex) {}

      RecordStore.deleteRecordStore (name);
    }
    catch (Exception ex) {}
  }

}

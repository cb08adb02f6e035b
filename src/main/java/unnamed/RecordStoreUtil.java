/*
 * Keeps each named byte array as the single record of its own RMS record store. Reads return null
 * on any failure, and writes and deletes report nothing back to the caller.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * One record store per name, holding one record.
 */
public final class RecordStoreUtil {

   public static void writeRecord(String name, byte[] data) {
      try {
         RecordStore store = RecordStore.openRecordStore(name, true);
         // The first record added to a new store gets id 1, which every later write then
         // overwrites.
         if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
         } else {
            store.setRecord(1, data, 0, data.length);
         }
         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns null when there is no such record.
    */
   public static byte[] readRecord(String name) {
      try {
         // Opening without create makes a missing store throw, which ends in null.
         RecordStore store = RecordStore.openRecordStore(name, false);
         byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
         store.closeRecordStore();
         return data;
      } catch (Exception e) {
         return null;
      }
   }

   public static byte[] loadRecord(String name) {
      return readRecord(name);
   }

   public static void deleteRecord(String name) {
      try {
         // Drops the whole store with its record; a missing store is ignored.
         RecordStore.deleteRecordStore(name);
      } catch (Exception e) {
      }
   }
}

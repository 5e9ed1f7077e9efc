/*
 * Keeps one string per key, each key opening its own record store and holding the value as record
 * 1. saveValue adds that record on the first save and overwrites it after that, and loadValue
 * reads it back. Any failure is printed and then ignored, so a failed load still returns "".
 */
package com.dortavex.template;

import javax.microedition.rms.RecordStore;

/**
 * Keeps one string value per key, each in a record store named by its key.
 */
public final class RecordStoreHelper {

    private RecordStoreHelper() {
    }

    public static void saveValue(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            // A new store's first record gets id 1, which is why setRecord(1) later overwrites it:
            // saving "1" and then "22" leaves "22".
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
     * Returns "" where nothing is stored under key.
     */
    public static String loadValue(String key) {
        String value = "";
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            if (store.getNumRecords() > 0) {
                value = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}

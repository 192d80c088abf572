/*
 * Wraps one RMS record store, named "store" plus the id, that holds a single record. openStore
 * opens the store, creating it if needed. load passes the first record's bytes to the canvas to
 * read. save writes what the canvas produces into that same record. Exceptions are printed and
 * swallowed, so callers never see a failure.
 */
package com.hf.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * One RMS record store holding one record: store 1 is the game save, store 2 the menu settings.
 */
public final class SaveStore {
    private String name;
    private RecordStore store;

    private SaveStore(String name, RecordStore store) {
        this.name = name;
        this.store = store;
    }

    public static SaveStore openStore(int id) {
        String name = "store" + id;
        try {
            return new SaveStore(name, RecordStore.openRecordStore(name, true));
        } catch (Exception e) {
            e.printStackTrace();
            return new SaveStore(name, null);
        }
    }

    public final int recordCount() {
        try {
            return store == null ? 0 : store.getNumRecords();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Hands the first record to the canvas, which reads it for the current scene.
     */
    public final void load(GameCanvas canvas) {
        try {
            if (recordCount() == 0)
                return;
            byte[] data = store.getRecord(firstRecordId());
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            canvas.loadState(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes what the canvas saves for the current scene as the store's one record.
     */
    public final void save(GameCanvas canvas) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            canvas.saveState(out);
            out.flush();
            byte[] data = bytes.toByteArray();
            // The store keeps one record: the first save adds it, and later saves overwrite the
            // record that firstRecordId finds.
            if (recordCount() == 0)
                store.addRecord(data, 0, data.length);
            else
                store.setRecord(firstRecordId(), data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void deleteStore() {
        try {
            if (store != null)
                store.closeRecordStore();
            // The store is cleared before the delete, so recordCount returns 0 afterwards even if
            // the delete fails.
            store = null;
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    private int firstRecordId() throws Exception {
        // The id comes from an unfiltered, unordered enumeration; with a single record it is that
        // record's id.
        return store.enumerateRecords(null, null, false).nextRecordId();
    }
}

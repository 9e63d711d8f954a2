/*
 * Keeps one session id in a static field and persists it as a serialized Java String in a file
 * named mrecognizer_sessionid, joined directly onto StorageHelper.path, so that path needs its own
 * trailing separator. load copies the stored value into the field, and storeSessionId sets the
 * field and then rewrites the file. Every method is synchronized on the class, so these reads and
 * writes do not interleave. When StorageHelper.path is null, both load and storeSessionId return
 * at once and leave the field untouched.
 */
package com.alibaba.idst.nls.internal.config;

import com.alibaba.idst.nls.internal.utils.JoyPrint;
import com.alibaba.idst.nls.internal.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * storage of session id
 *
 */
public class SessionConfig {

    /**
     * Stays null until load finds a readable file or storeSessionId runs with a path set.
     */
    public static String sSessionId;
    public static final String TAG = "SessionConfig";

    public static synchronized String getSessionId() {
        return sSessionId;
    }

    public static synchronized void load() {
        // Without a path nothing is read, and any id already held is kept.
        if (StorageHelper.path == null)
            return;

        String fileName = StorageHelper.path + "mrecognizer_sessionid";
        File keyFile = new File(fileName);
        if (!keyFile.exists()) {
            return;
        }
        FileInputStream fis = null;
        ObjectInputStream oos = null;

        try {
            fis = new FileInputStream(keyFile);
            oos = new ObjectInputStream(fis);
            // A file holding a non-String object fails this cast; the exception is logged below
            // and the field keeps its previous value.
            sSessionId = (String) oos.readObject();
        } catch (Exception ex) {
            JoyPrint.e(TAG, "File read error" + ex);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException ex) {
                L.e(TAG, "Failed to close file" + ex);
            }
        }
    }

    public static synchronized void storeSessionId(String id) {
        if (StorageHelper.path == null)
            return;

        // The field is set before any file work, so getSessionId returns the new id even when the
        // write below fails.
        sSessionId = id;

        String fileName = StorageHelper.path + "mrecognizer_sessionid";
        File keyFile = new File(fileName);
        if (!keyFile.exists()) {
            try {
                // A failure here is only logged; the FileOutputStream below still tries to create
                // the file itself.
                keyFile.createNewFile();
            } catch (IOException ex) {
                JoyPrint.e(TAG, "File creation error" + ex);
            }
        }

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            fos = new FileOutputStream(keyFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(sSessionId);
            // Closing here flushes the serialized object into the file before the finally block
            // runs.
            oos.close();
        } catch (Exception ex) {
            JoyPrint.e(TAG, "File write error" + ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException ex) {
                L.e(TAG, "Failed to close file" + ex);
            }
        }
    }
}

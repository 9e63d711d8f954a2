/*
 * Supplies a random UUID string as an identifier kept in a file named INSTALLATION at the root of
 * external storage. id() creates that file when it is missing, reads it back and caches the text
 * in the static id field. Later calls therefore skip disk access.
 */
package com.milavan.sdk.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 为每个设备生成一个唯一ID,第一次生成后，就会保存在外部设备中，应用卸载也不会被删除
 * 
 */

public class Installation {
	public static final String INSTALLATION = "INSTALLATION";
	public static String id = null;

	public synchronized static String id() {
		if (id == null) {
			File installation = new File(Environment.getExternalStorageDirectory(), INSTALLATION);
			try {
				if (!installation.exists())
					writeInstallationFile(installation);
				id = readInstallationFile(installation);
			} catch (Exception e) {
				// Any failure surfaces as an unchecked exception and leaves id null, so the next
				// call tries again.
				throw new RuntimeException(e);
			}
		}
		return id;
	}

	public static String readInstallationFile(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes;
		try {
			bytes = new byte[(int) f.length()];
			f.readFully(bytes);
		} finally {
			f.close();
		}
		// Decodes with the platform default charset, the same one getBytes uses when writing.
		return new String(bytes);
	}

	public static void writeInstallationFile(File installation) throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		try {
			out.write(id.getBytes());
		} finally {
			out.close();
		}
	}
}

/*
 * Reads one file out of a jar/zip archive stored in the app's assets and returns its contents as
 * an in-memory stream, or null when no entry matches or reading fails. The two short overloads
 * choose the archive: the default one uses "res.dat" and flags it, so the synchronized worker
 * skips that archive once it has been recorded as absent.
 */
package com.telteza;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class ZipIo {
	private boolean exist_res_dat = true;
	
	public InputStream getInputStream(Context context, String name) {

		return getInputStream(context, name, "res.dat", true);
	}

	public InputStream getInputStream(Context context, String name, String ziFileName) {

		return getInputStream(context, name, ziFileName, false);
	}

	synchronized public InputStream getInputStream(Context context, String name, String ziFileName, boolean isResDat) {

		if (isResDat && exist_res_dat == false) {
			return null;
		}

		InputStream ret = null;
		InputStream res = null;

		try {
			res = context.getAssets().open(ziFileName, AssetManager.ACCESS_RANDOM);

			if (res != null) {
				JarInputStream jis = new JarInputStream(res);
				JarEntry entry;

				while ((entry = jis.getNextJarEntry()) != null) {
					// Matching is by suffix, so a request for "img/a.png" matches an entry named
					// "a.png" as well as "img/a.png"; the first match in archive order wins.
					if (entry.isDirectory() == false && name.endsWith(entry.getName())) {
						int len = (int) entry.getSize();
						// An unknown entry size (-1) is handled by reading the entry to its end in
						// 4 KB chunks.
						if (len < 0) {
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] buf = new byte[4096];
							int n;
							while ((n = jis.read(buf, 0, buf.length)) != -1) {
								bos.write(buf, 0, n);
							}
							ret = new ByteArrayInputStream(bos.toByteArray());
							break;
						}
						byte[] data = new byte[len];
						int remain = len;
						int off = 0;

						while (remain > 0) {
							int read = jis.read(data, off, remain);
							off += read;
							remain -= read;
						}

						ret = new ByteArrayInputStream(data);
						break;
					}
				}
			} else {
				// res.dat 는 없음.
				if( isResDat )
				exist_res_dat = false;
			}
		} catch (Exception e) {
			ret = null;
		} finally {
			// Closing the asset here does not affect the result, which is a separate byte-array
			// stream.
			if( res != null ) {
				try { res.close(); } catch(Exception ee) { }
			}
		}

		return ret;
	}

}

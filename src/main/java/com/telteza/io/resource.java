/*
 * Serves named resources as input streams and answers a few system property queries. parseURI only
 * records the name. getInputStream strips one leading '/' and opens the resource through
 * JletActivity, falling back to getResource, which reads the whole resource into memory.
 */
package com.telteza.io;

import com.telteza.JletActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.welrerio.msf.io.Socket;
import org.welrerio.msf.io.URL;

public class resource extends SocketModel implements Socket {
	String name;

	private boolean opened = false;

	public Socket parseURI(String name) throws IOException {
		this.name = name;
		return (Socket) this;
	}

	public InputStream getInputStream() throws IOException {
		String res_name = name;

		if (res_name.charAt(0) == '/')
			res_name = res_name.substring(1);

		InputStream is = JletActivity.getResource(res_name);

		if (is == null) {
			byte[] data = getResource(name);

			if (data == null) {
				// An IOException is thrown when neither route finds the resource.
				throw new IOException();
			}
			is = new ByteArrayInputStream(data);
		}

		return is;
	}

	public void close() throws IOException {
	}

	public boolean isStream() {
		return true;
	}

	public synchronized byte[] getResource(String name) {

		if (name.charAt(0) == '/')
			name = name.substring(1);

		InputStream is = JletActivity.getResource(name);
		byte[] data;

		if (is == null)
			data = null;
		else {
			// Reads in 4096-byte chunks; null is returned for a missing resource or a read error.
			try {
				// The stream is read in chunks until it ends.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) != -1)
					bos.write(buf, 0, n);
				data = bos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			}
		}

		return data;
	}

	/**
	 * Only the name //sys_prop/get is handled. The model bytes select the property, the answer is
	 * written into command, and 1 is returned.
	 */
	public int control(byte[] model, byte[] command) throws IOException {
		if (this.name.equals("//sys_prop/get")) {
			String modelStr = new String(model);
			if (modelStr.equals("MEDIADEVICES")) {
				SocketModel soc = (SocketModel) URL
						.find("media://getDevices");
				// A single read copies the device list from the media socket into command.
				soc.getInputStream().read(command);
				return 1;
			}

			String re;
			if (modelStr.equals("VOLUMELEVEL"))
				re = "1";
			else if (modelStr.equals("VIBRATORLEVEL"))
				re = "1";
			else
				throw new IOException("not support");

			// This deprecated getBytes keeps only the low byte of each character.
			re.getBytes(0, re.length(), command, 0);
			
			return 1;
		}

		throw new IOException("not support");
	}
}

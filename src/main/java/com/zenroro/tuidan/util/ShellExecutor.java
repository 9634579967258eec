/*
 * Runs an external command and returns its combined stdout and stderr as one string, or an empty
 * string on any failure.
 */
package com.zenroro.tuidan.util;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class ShellExecutor {

	public synchronized String exec(String[] cmd, String dir) {
		String result = "";

		// This is thrown before the try, so the exception reaches the caller instead of being
		// swallowed.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalArgumentException("can not call from ui thread");
		}

		try {
			ProcessBuilder proc = new ProcessBuilder(cmd);
			InputStream in = null;
			// With a null dir no process is started, and the empty string is returned.
			if (dir != null) {
				proc.directory(new File(dir));
				proc.redirectErrorStream(true);

				Process pro = proc.start();
				try {
					in = pro.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buff = new byte[1024];
					int len;
					// Output is drained before waitFor, so a process that fills its pipe cannot
					// block forever.
					while ((len = in.read(buff)) != -1) {
						out.write(buff, 0, len);
					}
					result = out.toString();
					pro.waitFor();
				} finally {
					if (in != null) {
						in.close();
					}
					pro.destroy();
				}
			}

			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}

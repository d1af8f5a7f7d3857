/*
 * Copies everything from an input stream into a file, one byte at a time, and closes both streams
 * when done.
 */
package net.Renmevia.PracticePVP.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public enum FileUtils
{
	/**
	 * With no constants, the enum cannot be instantiated and only serves as a holder for static
	 * helpers.
	 */
	;

	public static void copyInputStreamToFile(InputStream in, File file) throws IOException
	{
		// The try block closes the caller's stream as well.
		try (InputStream input = in instanceof BufferedInputStream ? in : new BufferedInputStream(in)) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				int ch;
				// read() returns -1 only at end of stream.
				while ((ch = input.read()) != -1)
				{
					out.write(ch);
				}
			}
		}
	}
}

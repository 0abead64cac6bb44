package app.imageloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	/**
	 * Copies in 1 KB chunks until end of stream; an error goes on to the caller, and neither stream
	 * is closed.
	 */
	public static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = is.read(b, 0, b.length)) != -1) {
			os.write(b, 0, read);
		}
	}
}

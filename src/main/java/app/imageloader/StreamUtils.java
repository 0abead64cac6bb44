package app.imageloader;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

	/**
	 * Copies in 1 KB chunks until end of stream; errors end it silently, and neither stream is
	 * closed.
	 */
	public static void copy(InputStream is, OutputStream os) {
		try {
			byte[] b = new byte[1024];
			int read;
			while ((read = is.read(b, 0, b.length)) != -1) {
				os.write(b, 0, read);
			}
		} catch (Exception ex) {

		}
	}
}

package com.rallevia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipCompressor {
	
	/**
	 * Holds both the input and the compressed output fully in memory.
	 */
	public static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream gzipOut = new GZIPOutputStream(baos);

		gzipOut.write(data);

		// The gzip trailer is written only by finish or close, so toByteArray must come after
		// them.
		gzipOut.finish();
		gzipOut.close();

		byte[] compressed = baos.toByteArray();
		baos.close();

		Logger.debug("Gzipper " + data.length + " bytes to " + compressed.length + " bytes");

		return compressed;
	}
}

/*
 * Lets an upload report progress. MultipartEntity still writes the body, but every chunk passes
 * through a counting stream that reports the running total to the listener.
 */
package com.ixralia.qinxin.util.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart body that tells its listener how many bytes it has written so far.
 */
public class CustomMultipartEntity extends MultipartEntity {
	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A new wrapper is made on each writeTo, so the count restarts at zero if the entity is
		// written again.
		super.writeTo(new FilterOutputStream(outstream) {
			private long transferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				// The listener gets the cumulative byte count, not the chunk size, on whatever
				// thread writes the body.
				transferred += len;
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				listener.transferred(++transferred);
			}
		});
	}

	public interface ProgressListener {
		void transferred(long num);
	}
}

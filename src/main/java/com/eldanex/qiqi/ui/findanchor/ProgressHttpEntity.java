/*
 * Counts the bytes of a multipart body as it is written and reports the running total. writeTo
 * hands the parent entity a ProgressOutputStream over the real stream; each write passes the bytes
 * on first, then adds their count and calls the listener with the cumulative total, not the chunk
 * size.
 */
package com.eldanex.qiqi.ui.findanchor;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("deprecation")
public class ProgressHttpEntity extends MultipartEntity {

	private final ProgressListener listener;

	public ProgressHttpEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new ProgressOutputStream(outstream, listener));
	}

	public static interface ProgressListener {
		void onProgress(long transferred);
	}

	public static class ProgressOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		public ProgressOutputStream(final OutputStream out,
				final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred += len;
			// Called once per write, after the bytes have reached the wrapped stream.
			this.listener.onProgress(this.transferred);
		}

		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.onProgress(this.transferred);
		}

	};

}

/*
 * Servlet output stream that forwards each write, flush and close to one wrapped OutputStream, so
 * a response wrapper can capture the servlet's output. It always reports ready and ignores write
 * listeners.
 */
package org.elmelin.framework.http.response;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/**
 * 将响应输出写入给定的流，供SetuHttpResponseWrapper缓存响应
 */
public class FilterServletOutputStream extends ServletOutputStream {

	private OutputStream outputStream;

	public FilterServletOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	@Override
	public void write(int b) throws IOException {
		outputStream.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		outputStream.write(b, off, len);
	}

	@Override
	public void flush() throws IOException {
		outputStream.flush();
	}

	@Override
	public void close() throws IOException {
		// Closing this stream also closes the wrapped one.
		outputStream.close();
	}

	/**
	 * The stream is in memory, so it is always ready and never calls a write listener.
	 */
	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void setWriteListener(WriteListener writeListener) {
	}
}

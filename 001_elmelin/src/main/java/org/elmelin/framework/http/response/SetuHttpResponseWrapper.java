/*
 * Captures a response body in memory so that a filter can read it before anything reaches the
 * client. The writer and the servlet output stream are both built over one byte buffer, and the
 * writer encodes characters with the response's own character encoding. After the chain runs, a
 * filter takes the bytes with getDataString and writes them itself through getRootResponse; reSet
 * starts a new, empty buffer.
 */
package org.elmelin.framework.http.response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 实现HttpServletResponseWrapper响应的缓存包装类，供过滤器使用
 *
 */
public class SetuHttpResponseWrapper extends HttpServletResponseWrapper {

	ByteArrayOutputStream output;
	FilterServletOutputStream filterOutput;
	PrintWriter cachedWriter;
	OutputStreamWriter outputStreamWriter;
	
	HttpServletResponse httpServletResponse;

	public SetuHttpResponseWrapper(HttpServletResponse response) {
		super(response);
		this.httpServletResponse = response;
		reSet();
	}
	
	public int getBufferSize() {
		// Counts only bytes already in the buffer; text still held inside the writer is not
		// counted until it is flushed.
		return output.size();
	}

	@Override
	public ServletOutputStream getOutputStream() throws java.io.IOException {
		return filterOutput;
	}

	@Override
	public PrintWriter getWriter() {
		return cachedWriter;
	}

	public byte[] getDataString() {
		try {
			// Closing the writer first flushes pending characters into the buffer. Afterwards the
			// writer and stream are closed, so reSet must be called before writing again.
			this.cachedWriter.close();
			this.filterOutput.close();
			this.outputStreamWriter.close();
			this.output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return output.toByteArray();
	}
	
	
	public void reSet() {
		try {

			output = new ByteArrayOutputStream();
			filterOutput = new FilterServletOutputStream(output);
			//设置charset 必须与httpServletResponse设置的要相同，否则中文中乱码
			outputStreamWriter = new OutputStreamWriter(output,httpServletResponse.getCharacterEncoding());  
			cachedWriter = new PrintWriter(outputStreamWriter);
		} catch (UnsupportedEncodingException e) {
			 // An unknown encoding name becomes an unchecked exception, so building the wrapper
			 // fails.
			 throw new RuntimeException(e.getMessage());
		}
	}
	
       /**
        * 返回被包装的原始响应对象
        */
		public HttpServletResponse getRootResponse() {
			return httpServletResponse;
		}

	    public static void main(String[] args) throws IOException {

		ByteArrayOutputStream		output = new ByteArrayOutputStream();
		OutputStreamWriter	outputStreamWriter = new OutputStreamWriter(output,"utf-8");  
		PrintWriter		cachedWriter = new PrintWriter(outputStreamWriter);
		cachedWriter.write("23432432423");
		System.out.println(outputStreamWriter.getEncoding());
		cachedWriter.close();
		outputStreamWriter.close();
		output.close();
		output.close();
		System.out.println(output.toString());
		System.out.println(new String(output.toByteArray()));

	}
}

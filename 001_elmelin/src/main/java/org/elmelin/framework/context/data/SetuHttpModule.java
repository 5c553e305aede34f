/*
 * Writes the JSON built by the inherited buildReturnJson to the servlet response, optionally
 * wrapped as a JSONP call, and stores the unwrapped text in RESULT_JSON_STR.
 */
package org.elmelin.framework.context.data;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.framework.context.data.driven.Driven;
import org.elmelin.framework.http.exception.HttpDataErrorException;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.slf4j.Logger;

public class SetuHttpModule extends SetuSessionModule {


	protected String transJsonP(Logger logger, HttpServletRequest request, String result) {
		String jsonp = request.getParameter("jsonpcallback");
		// Only a callback starting with a letter, _ or $ and continuing with word characters, $ or
		// dots wraps the result, so cb.done gives cb.done({...}); any other returns it bare.
		if (jsonp != null && jsonp.matches("[A-Za-z_$][\\w$.]*"))
			return jsonp + "(" + result + ")";
		return result;
	}

	protected void buildReturnJson(Logger logger, HttpServletRequest request, HttpServletResponse response, Driven driven) {
		PrintWriter out = null;
		try {
			String result = buildReturnJson(logger, driven);
			if (response != null) {
				// The encoding is set before getWriter because the writer fixes its charset when
				// obtained.
				response.setCharacterEncoding("utf-8");
				response.setContentType("text/json");
				out = response.getWriter();
				out.print(transJsonP(logger, request, result));
			}
			SetuThreadLocalHandler.RESULT_JSON_STR.set(result);
		} catch (IOException e) {
			SetuThreadLocalHandler.EXCEPTION.set(e);
			throw new HttpDataErrorException();
		}
	}
}

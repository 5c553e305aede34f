/*
 * Evaluates Spring SpEL expressions against variables taken from the current thread: #session from
 * the session thread-local, #request from the parameter map, and #entity or a caller-named
 * variable bound to a given object. Each call builds a new StandardEvaluationContext and parser,
 * so nothing is cached between calls. When evaluation fails and the text is a bare name,
 * optionally prefixed with !, the session and request predicates fall back to a null check on that
 * attribute or parameter.
 */
package org.elmelin.framework.jdbc.resolve;

import java.util.regex.Pattern;

import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.framework.utils.CommonUtil;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.spel.SpelEvaluationException;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

public class ResolveUtil {
	/**
	 * Trace: "!userId" fails as SpEL, matches the pattern, and returns true when the session
	 * attribute userId is null.
	 */
	public static boolean executeElForSession(String el) {
		EvaluationContext sessionContext = new StandardEvaluationContext();
		sessionContext.setVariable("session", SessionThreadLocalHandler.localSession.get());
		
		try {
			boolean result = new SpelExpressionParser().parseExpression(el).getValue(sessionContext, Boolean.class);
			return result;
		}catch(SpelEvaluationException e) {
			// The pattern accepts only letters and underscores, so names with digits or dots
			// rethrow the original error.
			Pattern pattern = Pattern.compile("^[!]?[A-Za-z_]+$");
			if(pattern.matcher(el).find()) {
				if(el.startsWith("!")) {
					// replaceFirst drops just the leading '!' before the lookup.
					return CommonUtil.isNull(SessionThreadLocalHandler.localSession.get().getAttribute(el.replaceFirst("!", "")));
				}
				return CommonUtil.isNotNull(SessionThreadLocalHandler.localSession.get().getAttribute(el));
			}else {
				throw e;
			}
		}
	}

	/**
	 * Same fallback as the session variant, but reads request parameters through
	 * SetuThreadLocalHandler.getParam.
	 */
	public static boolean executeElForRequest(String el) { 
		EvaluationContext sessionContext = new StandardEvaluationContext();
		sessionContext.setVariable("request", SetuThreadLocalHandler.PARAM_MAP.get());
		
		try {
			boolean result = new SpelExpressionParser().parseExpression(el).getValue(sessionContext, Boolean.class);
			return result;
		}catch(SpelEvaluationException e) {
			Pattern pattern = Pattern.compile("^[!]?[A-Za-z_]+$");
			if(pattern.matcher(el).find()) {
				if(el.startsWith("!")) {
					return CommonUtil.isNull(SetuThreadLocalHandler.getParam(el.replaceFirst("!", "")));
				}
				return CommonUtil.isNotNull(SetuThreadLocalHandler.getParam(el));
			}else {
				throw e;
			}
		}
	}
	
	/**
	 * Has no fallback, so any SpEL failure propagates; the object is visible as #<parameterName>.
	 */
	public static boolean executeElForObject(Object obj, String parameterName, String el) {
		EvaluationContext sessionContext = new StandardEvaluationContext();
		sessionContext.setVariable(parameterName, obj);
		
		boolean result = new SpelExpressionParser().parseExpression(el).getValue(sessionContext, Boolean.class);
		return result;
	}
	
	public static boolean executeElForEntity(Object obj, String el) {
		EvaluationContext sessionContext = new StandardEvaluationContext();
		sessionContext.setVariable("entity", obj);
		
		boolean result = new SpelExpressionParser().parseExpression(el).getValue(sessionContext, Boolean.class);
		return result;
	}
	
	/**
	 * Binds the same object both under the given name and as #entity, next to #session and
	 * #request, so one expression can mix these sources.
	 */
	public static boolean executeElForAll(Object obj, String parameterName, String el) {
		EvaluationContext sessionContext = new StandardEvaluationContext();
		sessionContext.setVariable(parameterName, obj);
		sessionContext.setVariable("session", SessionThreadLocalHandler.localSession.get());
		sessionContext.setVariable("request", SetuThreadLocalHandler.PARAM_MAP.get());
		sessionContext.setVariable("entity", obj);
		
		boolean result = new SpelExpressionParser().parseExpression(el).getValue(sessionContext, Boolean.class);
		return result;
	}
	
	public static boolean executeElForUpdate(Object obj, String parameterName, String el) {
		EvaluationContext sessionContext = new StandardEvaluationContext();
		// A String value is parsed as an int first. For example, "5" becomes 5, so #x > 3 compares
		// numerically; non-numeric text throws NumberFormatException.
		if(obj.getClass().isAssignableFrom(String.class)) {
			obj = Integer.parseInt((String) obj);
		}
		sessionContext.setVariable(parameterName, obj);
		sessionContext.setVariable("session", SessionThreadLocalHandler.localSession.get());
		sessionContext.setVariable("request", SetuThreadLocalHandler.PARAM_MAP.get());
		sessionContext.setVariable("entity", obj);
		
		boolean result = new SpelExpressionParser().parseExpression(el).getValue(sessionContext, Boolean.class);
		return result;
	}
	
	/**
	 * Returns the value as text through String.valueOf, for example 12 becomes "12", or null when
	 * the expression evaluates to null.
	 */
	public static String getValueFromElForObj(Object obj, String parameterName, String el) {
		EvaluationContext sessionContext = new StandardEvaluationContext();
		sessionContext.setVariable(parameterName, obj);
		
		Object result = new SpelExpressionParser().parseExpression(el).getValue(sessionContext);
		if(result != null) {
			return String.valueOf(result);
		}else {
			return null;
		}
	}
	
	/**
	 * Same text conversion as above, evaluated against #session.
	 */
	public static String getValueFromElForSession(String el) {
		EvaluationContext sessionContext = new StandardEvaluationContext();
		sessionContext.setVariable("session", SessionThreadLocalHandler.localSession.get());
		
		Object result = new SpelExpressionParser().parseExpression(el).getValue(sessionContext);
		if(result != null) {
			return String.valueOf(result);
		}else {
			return null;
		}
	}
	
	/**
	 * Assigns value to the location that el names; for example, #p.name sets the name property of
	 * the object bound as p.
	 */
	public static void setValueFromElForObj(Object obj, String parameterName, String el, Object value) {
		EvaluationContext sessionContext = new StandardEvaluationContext();
		sessionContext.setVariable(parameterName, obj);
		
		new SpelExpressionParser().parseExpression(el).setValue(sessionContext, value);
	}
	
	/**
	 * Quick check of the fallback pattern: "!aa" loses its '!', and "!ab_cd!" prints false because
	 * the trailing '!' falls outside the allowed characters.
	 */
	public static void main(String[] args) {
		Pattern pattern = Pattern.compile("^[!]?[A-Za-z_]+$");
		System.out.println("!aa".replaceFirst("!", ""));
		
		System.out.println(pattern.matcher("!ab_cd!").find());
		
	}
}

package org.elmelin.framework.authorization.bean.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One path variable of a REST url template: its name and the pattern that finds its value.
 */
public class AuthorizationRestParam {

	public String key;

	Pattern pattern;

	public AuthorizationRestParam(String key, String regex) {
		this.key = key;
		this.pattern = Pattern.compile(regex);
	}

	/**
	 * Returns the first value found in url, or null when there is none.
	 */
	public String find(String url) {
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			return matcher.group(1);
		}
		return null;
	}
}

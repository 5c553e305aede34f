/*
 * Turns a URL template with {name} placeholders into regular expressions, tests concrete URLs
 * against it and copies the placeholder values into a map. The constructor builds one whole-URL
 * pattern plus one AuthorizationRestParam per placeholder, in template order. matcher answers
 * whether a URL fits the template, and find fills a caller-supplied map keyed by placeholder name.
 * restParams is declared below the constructors, but field initialisers run before any constructor
 * body, so the list exists when the loop adds to it.
 */
package org.elmelin.framework.authorization.bean.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elmelin.framework.authorization.bean.SetuAuthResource;

public class AuthorizationRestUrl implements SetuAuthResource{

	public SetuResource setuResource;
	public String regex;
	public String checkRegex;
	Pattern regexPattern;
	Pattern checkRegexPattern;
	static final Pattern PARAM_PATTERN = Pattern.compile("\\{([^/]+)\\}");
	public AuthorizationRestUrl(String url) {
		// Each placeholder becomes a capture group, so "/user/{id}/info" becomes
		// "/user/([^/]+)/info", one group per placeholder in order.
		regex = url.replaceAll("\\{([^/]+)\\}", "([^/]+)");
		regexPattern = Pattern.compile(regex);
		checkRegex = regex + "(?=/)";
		checkRegexPattern = Pattern.compile(checkRegex);

		// The matcher keeps the original template even though url is reassigned in the loop, so
		// every placeholder is still found. Example "/a/{x}/b/{y}": for {x}, arr is ["/a/",
		// "/b/{y}"], giving "(?<=/a/)([^/]+)(?=/)", and url becomes "/b/{y}"; for {y}, split drops
		// the trailing empty piece, giving "(?<=/b/)([^/]+)" with no lookahead.
		Matcher matcher = PARAM_PATTERN.matcher(url);
		while (matcher.find()) {
			StringBuilder sb = new StringBuilder();
			String key = matcher.group();

			String[] arr = url.split(key.replace("{", "\\{").replace("}",
					"\\}"));
			// Dashes in the preceding text are escaped before that text goes inside the
			// lookbehind.
			sb.append("(?<=").append(arr[0].replace("-", "\\-")).append(")")
					.append("");
			sb.append("([^/]+)");
			if (arr.length > 1) {
				url = arr[1];
				sb.append("(?=/)");
			}

			AuthorizationRestParam param = new AuthorizationRestParam(key
					.replace("{", "").replace("}", ""), sb.toString());

			restParams.add(param);

		}

	}

	public AuthorizationRestUrl(SetuResource restUrl) {
		this(restUrl.getResUrl());
		setuResource = restUrl;
	}

	public List<AuthorizationRestParam> restParams = new ArrayList<AuthorizationRestParam>();

	/**
	 * Returns true only when the whole URL matches regexPattern and does not also match
	 * checkRegexPattern.
	 */
	public boolean matcher(String url) {
		Matcher matcher = regexPattern.matcher(url);
		if (matcher.matches()) {
			matcher = checkRegexPattern.matcher(url);
			if (!matcher.matches())
				return true;
		}
		return false;
	}

	// 把param放入paramsMap
	public void find(Map<String, String> paramsMap, String url) {
		// On a full match, group i+1 holds the i-th placeholder, because groups and restParams
		// share template order; otherwise each parameter searches the URL on its own. A key
		// already in paramsMap is overwritten.
		Matcher matcher = regexPattern.matcher(url);
		boolean matched = matcher.matches();
		for (int i = 0; i < restParams.size(); i++) {
			AuthorizationRestParam restParam = restParams.get(i);
			paramsMap.put(restParam.key, matched ? matcher.group(i + 1) : restParam.find(url));
		}
	}

}

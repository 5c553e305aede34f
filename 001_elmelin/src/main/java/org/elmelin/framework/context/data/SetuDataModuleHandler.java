/*
 * Runs a data-driving callback and turns its rows into a response map with code, msg and time, or
 * into JSON text built from that map. A Driven may write into the shared result map before
 * returning its rows, but a DefaultDriven only returns rows. The instance method nests the rows
 * under data, while the static pair hands them to a DataDriven to lay them out. Business
 * exceptions become code 501, 502 or their own error code. Other exceptions become 500 and are
 * recorded in SetuThreadLocalHandler.EXCEPTION.
 */
package org.elmelin.framework.context.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.context.data.driven.AbstractDriven;
import org.elmelin.framework.context.data.driven.DataDriven;
import org.elmelin.framework.context.data.driven.DefaultDriven;
import org.elmelin.framework.context.data.driven.Driven;
import org.elmelin.framework.core.component.SetuBaseComponent;
import org.elmelin.framework.exception.BusinessInfoException;
import org.elmelin.framework.exception.BusinessWarnException;
import org.elmelin.framework.exception.JsonDataErrorException;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.framework.utils.DateTimeHelper;
import org.elmelin.framework.utils.JsonHelper;
import org.slf4j.Logger;

public class SetuDataModuleHandler extends SetuBaseComponent {

	protected String buildReturnJson(Logger logger, AbstractDriven driven) {
		Map<String, Object> returnMap = new HashMap<String, Object>(16);
		// The list starts empty rather than null, so a driven of neither type yields data
		// {total:0, rows:[]}.
		List<?> list = new ArrayList<>();
		try {
			if (driven instanceof Driven) {
				Driven innerDriven = (Driven)driven;
				// A Driven gets this same result map and may add keys to it itself; the list it
				// returns replaces the empty one.
				list = innerDriven.execute(returnMap, list);
			} else if (driven instanceof DefaultDriven) {
				DefaultDriven innerDriven = (DefaultDriven)driven;
				list = innerDriven.execute();
			}
			// A "data" key put by the Driven is left as it is; otherwise three rows, for example,
			// give data {total:3, rows:[...]}, and a null list adds no data key.
			if (!returnMap.containsKey("data")) {
				if (list != null) {
					Map<String, Object> dataMap = new HashMap<String, Object>(16);
					dataMap.put("total", list.size());
					dataMap.put("rows", list);
					returnMap.put("data", dataMap);
				}
			}
			returnMap.put("code", "200");
			returnMap.put("msg", "");
			returnMap.put("time", DateTimeHelper.formatDateTimetoString(new Date()));
		} catch (Exception e) {
			// On failure no time key is written, and any keys a Driven added before throwing stay
			// in the map.
			returnMap.put("msg", e.getMessage());
			if (e instanceof BusinessWarnException || e instanceof BusinessInfoException) {
				if (e instanceof BusinessWarnException) {
					BusinessWarnException businessWarnException = (BusinessWarnException) e;
					// A zero errorCode becomes "501"; any other value is stored as the number
					// itself rather than as a string.
					returnMap.put("code", businessWarnException.errorCode == 0 ? "501" : businessWarnException.errorCode);
				} else if (e instanceof BusinessInfoException) {
					BusinessInfoException businessInfoException = (BusinessInfoException) e;
					returnMap.put("code", businessInfoException.errorCode == 0 ? "502" : businessInfoException.errorCode);
				}
			} else {
				returnMap.put("code", "500");
				SetuThreadLocalHandler.EXCEPTION.set(e);
				e.printStackTrace();
			}
		}
		try {
			return JsonHelper.toJsonStringNonNUll(returnMap);
		} catch (Exception e) {
			throw new JsonDataErrorException();
		}
	}
	
	protected static String buildReturnJson(Logger logger, AbstractDriven driven, DataDriven dataDriven) {
		try {
			// buildReturnMap catches every Exception the drivens throw, so only serialisation can
			// fail here.
			return JsonHelper.toJsonStringNonNUll(buildReturnMap(logger, driven, dataDriven));
		} catch (Exception e) {
			throw new JsonDataErrorException();
		}
	}

	protected static Map<String, Object> buildReturnMap(Logger logger, AbstractDriven driven, DataDriven dataDriven) {
		HashMap<String, Object> returnMap = new HashMap<String, Object>(16);
		List<?> list = new ArrayList<>();
		try {
			if (driven instanceof Driven) {
				Driven innerDriven = (Driven)driven;
				list = innerDriven.execute(returnMap, list);
			} else if (driven instanceof DefaultDriven) {
				DefaultDriven innerDriven = (DefaultDriven)driven;
				list = innerDriven.execute();
			}
			// The DataDriven runs only if no "rows" key exists yet. A DefaultDriven cannot write
			// the map, so with one this always runs. The DataDriven's return value is not used.
			if(!returnMap.containsKey("rows"))
				dataDriven.execute(returnMap, list);
			returnMap.put("code", "200");
			returnMap.put("msg", "");
			returnMap.put("time", DateTimeHelper.formatDateTimetoString(new Date()));
		} catch (Exception e) {
			// The code is preset to "500", then replaced for the two business exception types.
			returnMap.put("code", "500");
			returnMap.put("msg", e.getMessage());
			if (e instanceof BusinessWarnException || e instanceof BusinessInfoException) {
				if (e instanceof BusinessWarnException) {
					BusinessWarnException businessWarnException = (BusinessWarnException) e;
					returnMap.put("code", businessWarnException.errorCode == 0 ? "501" : businessWarnException.errorCode);
				} else if (e instanceof BusinessInfoException) {
					BusinessInfoException businessInfoException = (BusinessInfoException) e;
					returnMap.put("code", businessInfoException.errorCode == 0 ? "502" : businessInfoException.errorCode);
				}
			} else {
				SetuThreadLocalHandler.EXCEPTION.set(e);
				e.printStackTrace();
			}
		}
		return returnMap;
	}
}

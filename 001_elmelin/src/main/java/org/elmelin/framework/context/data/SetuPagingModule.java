/*
 * Builds grid responses with the rows at the top level of the result, beside an optional total
 * copied from the thread-local parameter "total", returned either as JSON text or as a map. Both
 * methods pass a DataDriven to the static builders of SetuDataModuleHandler. Only the JSON variant
 * records its text in RESULT_JSON_STR.
 */
package org.elmelin.framework.context.data;

import java.util.List;
import java.util.Map;

import org.elmelin.framework.context.data.driven.DataDriven;
import org.elmelin.framework.context.data.driven.DefaultDriven;
import org.elmelin.framework.exception.CommonSetuErrorCode;
import org.elmelin.framework.exception.JsonDataErrorException;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.slf4j.Logger;

public class SetuPagingModule extends SetuSessionModule {

	public static String buildSetuGridJson(Logger logger, DefaultDriven driven) {
	    String result = null;
		try {
			result = buildReturnJson(logger, driven, new DataDriven() {
				public Object execute(Map<String, Object> returnMap, List<?> list) throws Exception {
					// With a DefaultDriven this always runs. For example, 20 rows and total=57
					// give 20 rows and total "57", kept as a string. With no total parameter, no
					// total key is added.
					returnMap.put("rows", list);
					String total =  SetuThreadLocalHandler.getParam("total");
					if (total != null) {
						returnMap.put("total", SetuThreadLocalHandler.getParam("total"));
					}
					return returnMap;
				}
			});
			SetuThreadLocalHandler.RESULT_JSON_STR.set(result);
			return result;
		} catch (Exception e) {
			SetuThreadLocalHandler.EXCEPTION.set(e);
		    e.printStackTrace();
		    // A serialisation failure is recorded, printed and rethrown with
		    // SETU_JSON_TRANSFER_ERROR.
		    throw new JsonDataErrorException(CommonSetuErrorCode.SETU_JSON_TRANSFER_ERROR);
		}
	}

	public static Map<String, Object> buildSetuGridMap(Logger logger, DefaultDriven driven) {
	    Map<String, Object> result = null;
		try {
			result = buildReturnMap(logger, driven, new DataDriven() {
				public Object execute(Map<String, Object> returnMap, List<?> list) throws Exception {
					returnMap.put("rows", list);
					String total =  SetuThreadLocalHandler.getParam("total");
					if (total != null) {
						returnMap.put("total", SetuThreadLocalHandler.getParam("total"));
					}
					return returnMap;
				}
			});
			return result;
		} catch (Exception e) {
			SetuThreadLocalHandler.EXCEPTION.set(e);
		    e.printStackTrace();
		    throw new JsonDataErrorException(CommonSetuErrorCode.SETU_JSON_TRANSFER_ERROR);
		}
	}

}

/*
 * Central per-thread store for request parameters, log entries, result JSON, the mapped handler
 * and RESTEasy values; init installs fresh containers, clear removes every slot, and static
 * accessors call initAll when the parameter map or log list is missing.
 */
package org.elmelin.framework.thread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.core.log.SetuLog;
import org.elmelin.framework.utils.CommonUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 整体的ThreadLocal 管理器
 */
public class SetuThreadLocalHandler extends AbstractSetuThreadLocalHandler {
    public static ThreadLocal<Exception> EXCEPTION = new ThreadLocal<>();
    public static ThreadLocal<List<SetuLog>> SETU_LOG_LIST = new ThreadLocal<>();
    /**
     * 参数map
     */
    public static final ThreadLocal<Map<String, String>> PARAM_MAP = new ThreadLocal<>();
    /**
     * 请求参数map
     */
    public static final ThreadLocal<Map<String, String[]>> REQUEST_PARAM_MAP = new ThreadLocal<>();
    /**
     * 输出json
     */
    public static final ThreadLocal<String> RESULT_JSON_STR = new ThreadLocal<>();
    /**
     * controller中的被反射到的方法
     */
    public static final ThreadLocal<Object> MVC_MAPPED_HANDLER = new ThreadLocal<>();

    //----------restEasy部分
    public static final ThreadLocal<Map<String, String>> REST_EASY_URI_TEMPLATE_VARS = new ThreadLocal<>();

    public static final ThreadLocal<Object> REST_EASY_QUERY_PARAMETERS = new ThreadLocal<>();


    private static final Logger logger = LoggerFactory.getLogger(SetuThreadLocalHandler.class);

    @Override
    public void init() {
        // Only these three slots get containers; the others stay null until set elsewhere.
        PARAM_MAP.set(new HashMap<>());
        REQUEST_PARAM_MAP.set(new HashMap<>());
        SETU_LOG_LIST.set(new ArrayList<>());
    }

    @Override
    public void clear() {
        EXCEPTION.remove();
        SETU_LOG_LIST.remove();
        PARAM_MAP.remove();
        RESULT_JSON_STR.remove();
        REQUEST_PARAM_MAP.remove();
        MVC_MAPPED_HANDLER.remove();

        REST_EASY_QUERY_PARAMETERS.remove();
        REST_EASY_URI_TEMPLATE_VARS.remove();
        REST_EASY_QUERY_PARAMETERS.remove();
    }

    @Override
    public void clearTemp() {
        // Empties the log list in place without removing the slot.
        SETU_LOG_LIST.get().clear();
    }

    @Override
    public void count() {
        logger.info("setuLogList   :{}", SETU_LOG_LIST.get().size());
    }

    /**
     * Appends a log entry, first running initAll if the list is absent; once the list already
     * holds more than 1000 entries (1001 or more), clearAllTemp runs before the new entry is
     * added.
     */
    public static void addSetuLog(SetuLog log) {
        List<SetuLog> list = SETU_LOG_LIST.get();
        if (list == null) {
            initAll();
            list = SETU_LOG_LIST.get();
        }
        if (list.size() > 1000) {
            clearAllTemp();
        }
        list.add(log);
    }

    public static Map<String, String> getParams() {
        Map<String, String> paramMapTemp = PARAM_MAP.get();
        // A missing map triggers initAll and a reread, so callers get a map without calling init
        // themselves.
        if (paramMapTemp == null) {
            initAll();
            paramMapTemp = PARAM_MAP.get();
        }
        return paramMapTemp;
    }

    public static String getParam(String key) {
        return getParams().get(key);
    }

    public static void setParam(String key, String value) {
        getParams().put(key, value);
    }

    public static Map<String, String[]> getRequestParams() {
        // Unlike getParams, this does not call initAll, so it returns null on a thread where init
        // has not run.
        return REQUEST_PARAM_MAP.get();
    }

    public static boolean checkParamNull(String paramName) {
        String value = getParams().get(paramName);
        // The parameter is read from the string map, not from the raw request map.
        return CommonUtil.isNull(value);
    }

}

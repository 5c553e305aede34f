package org.elmelin.framework.search;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.resolve.info.EntityPagingInfo;
import org.elmelin.framework.utils.CommonUtil;
import org.elmelin.framework.utils.JsonHelper;

/**
 * Builds SQL operator entries for the grid's search parameters. ROWS and ROWS_FIELD share the
 * value "rows".
 */
public class SetuGridSearchUtil extends AbstractSearchUtil {
	public static final String OFFSET = "offset";

    public static final String PAGE = "page";

    public static final String ROWS = "rows";
    
    public static final String TOTAL_SIZE = "total_size";
    
    public static final String TOTAL = "total";
    
    public static final String ROWS_FIELD = "rows";

    public static final String SORT = "sort";

    public static final String ORDER = "order";
    
    /**
     * 查询字段
     */
    public static final String SEARCH_FIELD = "searchField";
    
    /**
     * 查询操作
     */
    public static final String SEARCH_OPER = "searchOper";

    public static final String FILTERS = "filters";
	
    /**
     * 解析 filters 中的 rules, 逐条转换操作符
     * @param filters
     * @param pagingInfo
     * @param entityBean
     */
    public static void transferOperator(String filters,EntityPagingInfo pagingInfo,EntityBean<?,?,?> entityBean){
    	// Null or empty filters add nothing to pagingInfo.
    	if (CommonUtil.isNull(filters)) {
            return;
        }
        try {
            JsonNode jsonNode = JsonHelper.getObjectMapper().readTree(filters);
            // filters must be a JSON object with a "rules" array, and each rule needs "field" and
            // "op"; a rule's "data" is kept as the field's search value.
            JsonNode jsonArray = jsonNode.get("rules");
            for (JsonNode jsonObject : jsonArray) {
                if (jsonObject != null) {
                    JsonNode data = jsonObject.get("data");
                    transferOperator(jsonObject.get("field").textValue(), jsonObject.get("op").textValue(),pagingInfo,entityBean,
                            data == null ? new Object[0] : new Object[] { data.asText() });
                }
            }
        } catch (IOException e) {
            // A parse failure stops the search rather than running it without any rules.
            throw new IllegalArgumentException("Invalid filters parameter", e);
        }
    }
    
    /**
     * 将单个字段的操作符转换成SQL操作符并放入 pagingInfo
     * @param searchField
     * @param searchOper
     * @param pagingInfo
     * @param entityBean
     * @param searchValue 查询值, 可无
     */
	public static void transferOperator(String searchField,String searchOper,EntityPagingInfo pagingInfo,EntityBean<?,?,?> entityBean,Object... searchValue){
		// With no operator the field is not registered.
		if (CommonUtil.isNull(searchOper)){
			return;
		}
		// An unrecognised code keeps "=", so it behaves like eq.
		String op = "=";
        // Lowercasing lets "EQ" or " eq " match. The normalised code is what gets stored.
        searchOper = searchOper.trim().toLowerCase();
        switch (searchOper) {
            case "eq":
                op = "=";
                break;
            case "ne":
                op = "!=";
                break;
            case "lt":
                op = "<";
                break;
            case "le":
                op = "<=";
                break;
            case "gt":
                op = ">";
                break;
            case "ge":
                op = ">=";
                break;
            case "bw":
                op = "LIKE";
                break;
            case "bn":
                op = "NOT LIKE";
                break;
            case "ew":
                op = "LIKE";
                break;
            case "en":
                op = "NOT LIKE";
                break;
            case "cn":
                op = "LIKE";
                break;
            case "nc":
                op = "NOT LIKE";
                break;
            // nu and nn get a blank operator because the value text itself becomes IS NULL / IS
            // NOT NULL.
            case "nu":
                op = " ";
                break;
            case "nn":
                op = " ";
                break;
            case "in":
                op = "IN";
                break;
            case "ni":
                op = "NOT IN";
                break;
            default:break;
        }
        // The SQL operator and the grid code are stored together, so the value can later be shaped
        // by the code.
        pagingInfo.putOpField(searchField,op,searchOper,false,searchValue);   
	}
	
}

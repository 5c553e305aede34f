package org.elmelin.example.controller;

import java.util.HashMap;
import java.util.Map;

import org.elmelin.example.service.QueryService;
import org.elmelin.framework.context.data.SetuHttpModule;
import org.elmelin.framework.context.data.SetuPagingModule;
import org.elmelin.framework.context.data.driven.Driven;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The example's mapper methods: /query/items and /query/byMap answer {rows, total} as a grid, the
 * others {data}; a failure answers its code and message.
 */
@Controller
@RequestMapping(value = "/query", produces = "application/json;charset=UTF-8")
public class QueryController extends SetuHttpModule {

	private static final Logger logger = LoggerFactory.getLogger(QueryController.class);

	@Autowired
	private QueryService queryService;

	@RequestMapping("/items")
	@ResponseBody
	public String items() {
		return SetuPagingModule.buildSetuGridJson(logger, () -> queryService.list());
	}

	@RequestMapping("/count")
	@ResponseBody
	public String count() {
		return data(() -> queryService.count());
	}

	@RequestMapping("/update")
	@ResponseBody
	public String update() {
		return data(() -> queryService.updateQty());
	}

	@RequestMapping("/max")
	@ResponseBody
	public String max() {
		return data(() -> queryService.maxByNote(SetuThreadLocalHandler.getParam("owner")));
	}

	@RequestMapping("/mine")
	@ResponseBody
	public String mine() {
		return data(() -> queryService.listMine());
	}

	/**
	 * The request's parameters as the mapper method's Map, offset and rows included; the pasted column is
	 * chosen here, NAME DESC for by=name, else ID (sort is the grid's own), never taken from the request.
	 */
	@RequestMapping("/byMap")
	@ResponseBody
	public String byMap() {
		Map<String, Object> params = new HashMap<String, Object>(SetuThreadLocalHandler.getParams());
		params.put("column", "name".equals(params.get("by")) ? "NAME DESC" : "ID");
		return SetuPagingModule.buildSetuGridJson(logger, () -> queryService.listByMap(params));
	}

	@RequestMapping("/addPart")
	@ResponseBody
	public String addPart() {
		return data(() -> queryService.addPart());
	}

	@RequestMapping("/createPart")
	@ResponseBody
	public String createPart() {
		return data(() -> queryService.createPart());
	}

	@RequestMapping("/addParts")
	@ResponseBody
	public String addParts() {
		return data(() -> queryService.addParts());
	}

	@RequestMapping("/savePart")
	@ResponseBody
	public String savePart() {
		return data(() -> queryService.savePart());
	}

	@RequestMapping("/parts")
	@ResponseBody
	public String parts() {
		return data(() -> queryService.listParts());
	}

	@RequestMapping("/countParts")
	@ResponseBody
	public String countParts() {
		return data(() -> queryService.countParts());
	}

	@RequestMapping("/removeParts")
	@ResponseBody
	public String removeParts() {
		return data(() -> queryService.removeParts());
	}

	@RequestMapping("/relations")
	@ResponseBody
	public String relations() {
		return data(() -> queryService.relations());
	}

	/** {data, code, msg, time}; a failure gives its code and message. */
	private String data(Data data) {
		return buildReturnJson(logger, (Driven) (returnMap, list) -> {
			returnMap.put("data", data.get());
			return null;
		});
	}

	private interface Data {
		Object get() throws Exception;
	}
}

package org.elmelin.example.controller;

import java.io.IOException;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.example.service.DataService;
import org.elmelin.framework.context.data.SetuHttpModule;
import org.elmelin.framework.context.data.SetuPagingModule;
import org.elmelin.framework.exception.BusinessWarnException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Data access from URLs: {code, msg, time, data}, the grid form {rows, total, code, msg, time} for
 * a page; code 200, 501 for a BusinessWarnException, 500 for any other failure.
 */
@Controller
@RequestMapping("/data")
public class DataController extends SetuHttpModule {

	private static final Logger logger = LoggerFactory.getLogger(DataController.class);

	@Autowired
	private DataService dataService;

	private void answer(HttpServletRequest request, HttpServletResponse response, DataCall call) {
		buildReturnJson(logger, request, response, (returnMap, list) -> {
			returnMap.put("data", call.data());
			return null;
		});
	}

	interface DataCall {
		Object data() throws Exception;
	}

	/** name, kind: data {id} */
	@RequestMapping("/item/add")
	public void addItem(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> Collections.singletonMap("id", dataService.addItem()));
	}

	/** id: data, the item */
	@RequestMapping("/item/get")
	public void getItem(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> dataService.getItem(request.getParameter("id")));
	}

	/** id, name and/or kind: data, the rows changed */
	@RequestMapping("/item/update")
	public void updateItem(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> dataService.updateItem());
	}

	/** page, rows, kind (optional): the page's rows and the total */
	@RequestMapping(value = "/item/page", produces = "application/json;charset=UTF-8")
	@ResponseBody
	public String pageItems() {
		return SetuPagingModule.buildSetuGridJson(logger, () -> dataService.pageItems());
	}

	/** kind, groupBy (both optional): data, the count */
	@RequestMapping("/item/count")
	public void countItems(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> dataService.countItems(request.getParameter("groupBy")));
	}

	/** id: data, the rows deleted */
	@RequestMapping("/item/delete")
	public void deleteItem(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> dataService.deleteItem());
	}

	/** name, kind: writes two items in one transaction, then fails (500); neither stays */
	@RequestMapping("/item/addTwice")
	public void addTwoItemsThenFail(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			dataService.addTwoItemsThenFail();
			return null;
		});
	}

	/** name: data {id}, MAX(ID)+1 */
	@RequestMapping("/tag/add")
	public void addTag(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> Collections.singletonMap("id", dataService.addTag()));
	}

	/** name, the content as the request body (POST): data {id}, a UUID */
	@RequestMapping("/file/add")
	public void addFile(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> Collections.singletonMap("id",
				dataService.addFile(request.getParameter("name"), StreamUtils.copyToByteArray(request.getInputStream()))));
	}

	/** id: the content, as it went in */
	@RequestMapping("/file/get")
	public void getFile(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("application/octet-stream");
		dataService.writeFile(request.getParameter("id"), response.getOutputStream());
	}

	/** a BusinessWarnException: code 501 */
	@RequestMapping("/warn")
	public void warn(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			throw new BusinessWarnException("示例业务警告");
		});
	}
}

/*
 * Answers the note list as grid JSON. list hands NoteService's result to buildSetuGridJson,
 * inherited here from SetuPagingModule, which also supplies the answer's code, msg and time.
 */
package org.elmelin.example.controller;

import org.elmelin.example.service.NoteService;
import org.elmelin.framework.context.data.SetuPagingModule;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/note")
public class NoteController extends SetuPagingModule {

	private static final Logger logger = LoggerFactory.getLogger(NoteController.class);

	@Autowired
	private NoteService noteService;

	/**
	 * {rows, code, msg, time}: the notes, or those of the request's title.
	 */
	@RequestMapping(value = "/list", produces = "application/json;charset=UTF-8")
	@ResponseBody
	public String list() {
		// The service is called through the supplier, so the call happens inside
		// buildSetuGridJson.
		return buildSetuGridJson(logger, () -> noteService.list());
	}
}

/*
 * Reads and writes the title straight through the wrapped NoteEntity in po, so both calls need po
 * set.
 */
package org.elmelin.example.bean.dto;

import org.elmelin.example.bean.entity.NoteEntity;
import org.elmelin.framework.bean.BaseDto;

public class NoteDto extends BaseDto<NoteEntity> {

	private static final long serialVersionUID = 1L;

	public String getTitle() {
		return this.po.getTitle();
	}

	public void setTitle(String title) {
		this.po.setTitle(title);
	}
}

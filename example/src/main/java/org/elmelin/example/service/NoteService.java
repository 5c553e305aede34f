package org.elmelin.example.service;

import java.util.List;

import org.elmelin.example.bean.entity.NoteEntity;
import org.springframework.stereotype.Service;

@Service
public class NoteService {

	/**
	 * The notes through the entity's mapper (sqlfile/defaultDb/NoteEntity.sql.xml).
	 */
	public List<NoteEntity> list() {
		return new NoteEntity().bind().listNote();
	}
}

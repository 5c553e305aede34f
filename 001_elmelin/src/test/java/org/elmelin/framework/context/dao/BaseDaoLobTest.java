/*
 * Writes a 70,000-byte BLOB and a long UTF-8 CLOB through a UUID-keyed entity. It reads them back
 * by streaming to an OutputStream or Writer, as a byte array, and through raw SQL, checking every
 * byte. It also shows that load skips these columns unless they are named, and that a NULL BLOB
 * streams nothing.
 */
package org.elmelin.framework.context.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import org.elmelin.framework.context.dao.entity.DataUuidEntity;
import org.elmelin.framework.jdbc.core.Column;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A BLOB and a CLOB written with the entity and streamed back byte for byte on MariaDB.
 */
public class BaseDaoLobTest {

	@BeforeClass
	public static void start() throws Exception {
		DataTestContext.start();
	}

	@Test
	public void blobAndClobRoundTrip() throws Exception {
		byte[] data = new byte[70000];
		for (int i = 0; i < data.length; i++) {
			// i * 31 cast to byte wraps modulo 256. Since 31 is odd, the data runs through every
			// byte value instead of repeating a few.
			data[i] = (byte) (i * 31);
		}
		// The Chinese characters take three bytes each in UTF-8, so the CLOB check also covers
		// multi-byte text.
		String text = "中文 text ".repeat(3000);
		DataUuidEntity entity = new DataUuidEntity();
		entity.name = "lob";
		entity.data = data;
		entity.text = text;
		String id = entity.insertSelf();

		DataUuidEntity byId = new DataUuidEntity();
		byId.id = id;
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		byId.queryBlobBySelfId(new Column("DATA"), blob);
		assertArrayEquals(data, blob.toByteArray());
		ByteArrayOutputStream clob = new ByteArrayOutputStream();
		byId.queryClobBySelfId(new Column("TEXT"), new OutputStreamWriter(clob, StandardCharsets.UTF_8));
		assertEquals(text, clob.toString(StandardCharsets.UTF_8));
		assertArrayEquals(data, byId.queryBlobBySelf(new Column("DATA")));
		assertArrayEquals(data, byId.executeCheckForByteArray("SELECT DATA FROM T_DATA_UUID WHERE ID = ?", id));

		// lazy columns stay out of load, and come with the columns that name them
		byId.loadBySelfId();
		assertEquals("lob", byId.name);
		assertNull(byId.data);
		byId.queryBySelfId(new Column("DATA"), new Column("TEXT"));
		assertArrayEquals(data, byId.data);
		assertEquals(text, byId.text);

		// a NULL BLOB streams nothing
		DataUuidEntity empty = new DataUuidEntity();
		empty.name = "no lob";
		// The returned key is kept on the entity so the BLOB query can find the row by id.
		empty.id = empty.insertSelf();
		ByteArrayOutputStream none = new ByteArrayOutputStream();
		empty.queryBlobBySelfId(new Column("DATA"), none);
		assertEquals(0, none.size());
	}
}

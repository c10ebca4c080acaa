package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrotia.resource.sqlite.HistoryRecord;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** Jobs C20/C21: search history is saved, looked up, updated, listed newest first and cleared, as SearchActivity does it. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

	@Test
	public void searchHistoryRoundTrip() throws Exception {
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		assertFalse(db.tableIsExist(HistoryRecord.class));
		assertNull(db.findAll(Selector.from(HistoryRecord.class).orderBy("time", true)));

		db.save(record("8", "l'eau", "1", 3000));
		db.save(record("7", "l'eau", "1", 1000));
		db.save(record("7", "l'eau bleue", "2", 2000));
		db.save(record("7", "other", "1", 5000));
		assertTrue(db.tableIsExist(HistoryRecord.class));

		HistoryRecord found = db.findFirst(Selector.from(HistoryRecord.class)
				.where("content", "==", "l'eau").and("user_id", "==", "7"));
		HistoryRecord again = record("7", "l'eau", "2", 4000);
		again.setId(found.getId());
		db.update(again);

		List<HistoryRecord> list = db.findAll(Selector.from(HistoryRecord.class)
				.where("content", "like", "%l'eau%").orderBy("time", true));
		assertEquals(3, list.size());
		assertEquals(found.getId(), list.get(0).getId());
		assertEquals("2", list.get(0).getType());
		assertEquals("l'eau", list.get(1).getContent());
		assertEquals("l'eau bleue", list.get(2).getContent());

		db.deleteAll(HistoryRecord.class);
		assertTrue(db.findAll(Selector.from(HistoryRecord.class)).isEmpty());
	}

	private static HistoryRecord record(String user, String content, String type, long time) {
		HistoryRecord record = new HistoryRecord();
		record.setUser_id(user);
		record.setContent(content);
		record.setType(type);
		record.setTime(new Date(time));
		return record;
	}
}

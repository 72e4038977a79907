/*
 * Plain JUnit test, without Robolectric, of ParsePlist on an inline plist string.
 */
package com.obretro.zoocan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ParsePlistTest {

	@Test
	public void eachGameidToSelsGroupIsOneRecord() {
		// Only dicts that reach a sels key become records: the third stops at dname and is
		// dropped, while the second, with just gameid and sels, still counts, so two records
		// result.
		List<DataModel> records = new ParsePlist().parsePlist("<plist><array>"
				+ "<dict><key>gameid</key><string>7</string><key>drawid</key><string>12</string>"
				+ "<key>dname</key><string>Sorteo</string><key>date</key><string>2026-12-01</string>"
				+ "<key>prize</key><string>100</string><key>sels</key><string>1,2,3</string></dict>"
				+ "<dict><key>gameid</key><string>8</string><key>sels</key><string>4,5</string></dict>"
				+ "<dict><key>gameid</key><string>9</string><key>dname</key><string>Sin sels</string></dict>"
				+ "</array></plist>");
		assertEquals(2, records.size());
		DataModel first = records.get(0);
		assertEquals(7, first.getGameId());
		assertEquals(12, first.getDrawId());
		assertEquals("Sorteo", first.getDrawName());
		assertEquals("2026-12-01", first.getDate());
		assertEquals("100", first.getPrize());
		assertEquals("1,2,3", first.getSels());
		assertEquals(8, records.get(1).getGameId());
		assertEquals("4,5", records.get(1).getSels());
		// An array that never closes and holds no dict yields an empty list rather than an error.
		assertTrue(new ParsePlist().parsePlist("<plist><array>").isEmpty());
	}
}

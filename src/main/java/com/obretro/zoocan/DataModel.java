/*
 * Plain holder of one plist record's six values, with no checks: an unset id reads as 0 and an
 * unset text as null.
 */
package com.obretro.zoocan;

/**
 * One record of a plist, as ParsePlist fills it from a gameid..sels group of keys.
 */
public class DataModel {

	/**
	 * Both ids are ints, so their plist text must already be converted; the test expects gameid
	 * "7" to read back as 7.
	 */
	private int gameId;
	private int drawId;
	private String drawName;
	private String date;
	private String prize;
	private String sels;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getDrawId() {
		return drawId;
	}

	public void setDrawId(int drawId) {
		this.drawId = drawId;
	}

	public String getDrawName() {
		return drawName;
	}

	public void setDrawName(String drawName) {
		this.drawName = drawName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public String getSels() {
		return sels;
	}

	public void setSels(String sels) {
		this.sels = sels;
	}
}

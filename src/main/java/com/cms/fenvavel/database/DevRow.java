/*
 * Holds one device record and copies it to and from database rows. createContentValues builds a
 * ContentValues keyed by column name, and setFromCursor reads the fields back from a Cursor by
 * column position. Three fields are stored under columns with other names, so the two methods must
 * stay in step whenever a field is added or moved.
 */
package com.cms.fenvavel.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class DevRow implements Serializable {
	private static final long serialVersionUID = 1L;
	public int _id;
	public String name;
	public String url;
	public String type;
	public String username;
	public String password;
	public String port;
	public String ch_num;
	public String nat_id;
	public String nat_server;
	public String nat_port;
	public String nat_on;
	public String rec_expire_on;
	public String liveplay_mode;
	public String nas_on;
	public String push_on;

	public static final int MAX_LENGTH_NAME = 25;

	public DevRow() {

	}

	public ContentValues createContentValues() {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("url", url);
		values.put("type", type);
		values.put("username", username);
		values.put("password", password);
		values.put("port", port);
		values.put("ch_num", ch_num);
		values.put("nat_id", nat_id);
		values.put("nat_server", nat_server);
		values.put("nat_port", nat_port);
		values.put("nat_on", nat_on);
		// rec_expire_on is stored in the alarm_on column, and liveplay_mode, nas_on and push_on in
		// extra1, extra2 and extra3; _id is not put at all.
		values.put("alarm_on", rec_expire_on);
		values.put("extra1", liveplay_mode);
		values.put("extra2", nas_on);
		values.put("extra3", push_on);
		return values;
	}

	/**
	 * Reads by index, not by name, so the cursor must be on a row whose columns run _id, name, url
	 * and so on through extra3, in that order.
	 */
	public void setFromCursor(Cursor c) {
		_id = c.getInt(0);
		name = c.getString(1);
		url = c.getString(2);
		type = c.getString(3);
		username = c.getString(4);
		password = c.getString(5);
		port = c.getString(6);
		ch_num = c.getString(7);
		nat_id = c.getString(8);
		nat_server = c.getString(9);
		nat_port = c.getString(10);
		nat_on = c.getString(11);
		rec_expire_on= c.getString(12);
		liveplay_mode = c.getString(13);
		nas_on=c.getString(14);
		push_on=c.getString(15);
	}

}

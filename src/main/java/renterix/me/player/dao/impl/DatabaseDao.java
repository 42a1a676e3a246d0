package renterix.me.player.dao.impl;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import renterix.me.player.db.DatabaseHelper;

/**
 * Base of the DAOs: holds the shared database helper. The operations a table does not support
 * change nothing and find nothing.
 */
public abstract class DatabaseDao {
	protected DatabaseHelper dbHelper;

	public DatabaseDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}

	public Object modify(Object obj) {
		return null;
	}

	public Object getById(Serializable id) {
		return null;
	}

	public List getAllFiltered() {
		return new ArrayList();
	}

	public void clearAll() {
	}

	public void delete(Object obj) {
	}

	public void deleteById(Serializable id) {
	}
}

package com.tordevia.core.db;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.tordevia.core.CoreApplication;
import com.tordevia.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes ORMLite tables of the app's database, whose helper class the application
 * registers with OpenHelperManager. A database error is logged and gives 0, null or an empty list.
 */
public class DbHelper<T> {

	private interface Work<E, R> {
		R run(Dao<E, ?> dao) throws Exception;
	}

	@SuppressWarnings("unchecked")
	private <R> R with(Class<?> clazz, R failed, Work<T, R> work) {
		OrmLiteSqliteOpenHelper helper = OpenHelperManager.getHelper(CoreApplication.getContext());
		try {
			return work.run((Dao<T, ?>) helper.getDao(clazz));
		} catch (Exception e) {
			Logger.e(e);
			return failed;
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}

	/** The first row whose column holds the value, or null. */
	public T query(Class<T> clazz, String column, Object value) {
		return with(clazz, null, dao -> dao.queryBuilder().where().eq(column, new SelectArg(value)).queryForFirst());
	}

	public int create(T item) {
		return with(item.getClass(), 0, dao -> dao.create(item));
	}

	public int update(T item) {
		return with(item.getClass(), 0, dao -> dao.update(item));
	}

	public int remove(T item) {
		return with(item.getClass(), 0, dao -> dao.delete(item));
	}

	public int remove(List<T> items) {
		return items.isEmpty() ? 0 : remove((Class<T>) items.get(0).getClass(), items);
	}

	public int remove(Class<T> clazz, List<T> items) {
		return with(clazz, 0, dao -> dao.delete(items));
	}

	/** Every row, oldest (lowest in the column) first. */
	public List<T> queryForAllOrderby(Class<T> clazz, String orderColumn) {
		return with(clazz, new ArrayList<T>(), dao -> dao.queryBuilder().orderBy(orderColumn, true).query());
	}

	/** The rows whose column holds the value, ordered by another column. */
	public List<T> queryForAllOrderby(Class<T> clazz, String column, Object value, String orderColumn,
			boolean ascending) {
		return with(clazz, new ArrayList<T>(),
				dao -> dao.queryBuilder().orderBy(orderColumn, ascending).where().eq(column, new SelectArg(value)).query());
	}

	/** A page of rows, newest (highest in the column) first. */
	public List<T> queryForAll(Class<T> clazz, String orderColumn, long offset, long limit) {
		return with(clazz, new ArrayList<T>(), dao -> dao.queryBuilder().orderBy(orderColumn, false)
				.offset(offset).limit(limit).query());
	}

	/** Deletes every row of the table. */
	public int clear(Class<T> clazz) {
		return with(clazz, 0, dao -> dao.deleteBuilder().delete());
	}
}

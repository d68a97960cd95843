/*
 * Creates a row through an ORMLite DAO for each list element, in list order, and returns the
 * list's size as the count; the first SQLException stops the loop and propagates to the caller.
 */
package unnamed;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public final class BatchCreateCallable implements Callable
{
	public BatchCreateCallable(List list, Dao dao) {
        this.dao = dao;
        this.list = list;
    }

	@Override
	public final Object call() throws SQLException {
        for (Object object : this.list) {
            dao.create(object);
        }
        return this.list.size();
    }
	
	private final Dao dao;
    private final List list;
}

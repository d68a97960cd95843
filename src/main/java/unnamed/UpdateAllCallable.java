/*
 * Updates each item in the list through the ORMLite Dao in iteration order and returns the list
 * size rather than the rows affected. An SQLException stops the loop and propagates from call.
 */
package unnamed;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class UpdateAllCallable implements Callable
{
    public UpdateAllCallable(List items, Dao dao)
    {
        this.items = items;
        this.dao = dao;
    }

    public final Object call()
            throws SQLException
    {
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext())
        {
            Object item = iterator.next();
            this.dao.update(item);
        }
        return this.items.size();
    }

    private final Dao dao;
    private final List items;
}

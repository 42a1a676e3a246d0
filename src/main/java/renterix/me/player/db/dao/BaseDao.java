package renterix.me.player.db.dao;

import java.io.Serializable;

/**
 * The operations every table's DAO offers. Rows are passed as Object, as the implementations take
 * them.
 */
public interface BaseDao<T, K extends Serializable> {
    Object insert(Object obj);

    Object modify(Object obj);

    Object getById(Serializable id);

    void delete(Object obj);
}

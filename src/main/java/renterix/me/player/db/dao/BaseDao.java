package renterix.me.player.db.dao;

import java.io.Serializable;
import java.util.List;

/**
 * The operations every table's DAO offers. Rows are passed as Object, as the implementations take
 * them.
 */
public interface BaseDao<T, K extends Serializable> {
    Object insert(Object obj);

    Object modify(Object obj);

    Object getById(Serializable id);

    List<T> getAllFiltered();

    void clearAll();

    void delete(Object obj);

    void deleteById(Serializable id);
}

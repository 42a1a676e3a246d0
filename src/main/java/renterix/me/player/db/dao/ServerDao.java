/*
 * Declares the server-folder queries over ServerInfo, adding listing, lookups by IP and type, and
 * deletes by access path or type to the operations inherited from BaseDao.
 */
package renterix.me.player.db.dao;

import java.util.List;

import renterix.me.player.model.ServerInfo;

public interface ServerDao extends BaseDao<ServerInfo, Integer> {
    /**
     * 获取数据库中所有的文件夹信息
     */
    List<ServerInfo> getAll();

    /**
     * 根据服务器名称和访问路径查询文件夹
     */
    ServerInfo findByIpAndType(String ip, String type);

    /**
     * 通过名称删除服务器文件夹
     */
    void deleteByAccessPath(String accessPath);

    /**
     * 根据类型列出服务器
     */
    List<ServerInfo> listByType(String type);

    /**
     * 根据类型删除服务器
     */
    void deleteByType(String type);

}

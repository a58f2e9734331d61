/*
 * Holds one upgrade step: the version it starts from, the version it reaches and the SQL run
 * between them. It has plain getters and setters with no checks.
 */
package com.dalrarix.jjxc.utils.database;

import java.util.List;

/**
 * SQLite数据库升级
 * @ClassName: DatabaseVersion
 */
public class DatabaseVersion {

    /**
     * 跳板版本
     */
    private int OldVersion;

    /**
     * 新版本
     */
    private int NewVersion;

    /**
     * 跳板版本到新版本需要执行的SQL语句
     */
    private List<String> ListSQL;

    public int getOldVersion() {
        return OldVersion;
    }

    public void setOldVersion(int oldVersion) {
        OldVersion = oldVersion;
    }

    public int getNewVersion() {
        return NewVersion;
    }

    public void setNewVersion(int newVersion) {
        NewVersion = newVersion;
    }

    public List<String> getListSQL() {
        return ListSQL;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show here.
     */
    public void setListSQL(List<String> listSQL) {
        ListSQL = listSQL;
    }
}

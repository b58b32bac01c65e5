/*
 * Checked exception that carries only a message string, with no cause attached.
 */
package com.privovel.vibez.storage;

/**
 * Exception:数据库操作异常
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }
}

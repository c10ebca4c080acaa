package com.lidroid.xutils.exception;

// Part of the working replacement for xUtils' DbUtils: a failed database operation.

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}

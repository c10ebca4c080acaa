package com.tencent.tauth;

// Stand-in for the QQ SDK's error report.

public class UiError {

	public String errorDetail;
}

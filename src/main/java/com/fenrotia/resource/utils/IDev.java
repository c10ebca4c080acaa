/*
 * Declares two getters returning DevInfo, one marked for memory and one for disk.
 */
package com.fenrotia.resource.utils;

import com.fenrotia.resource.jsonbean.DevInfo;

public interface IDev {

	DevInfo getInternalInfo();// 内存

	DevInfo getExternalInfo();// 硬盘
}

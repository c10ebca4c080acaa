/*
 * Judges a device low on memory when the kilobyte total on the first line of /proc/meminfo comes
 * to 1000 MB or less.
 */
package cn.com.oblenex.venvy.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class MemoryUtil {
	// 读取 /proc/meminfo 第一行（总内存，单位 kB）
	private static long readTotalMemoryKb() {
		BufferedReader bufferedReader = null;
		String line = null;
		try {
			bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			String nextLine = bufferedReader.readLine();
			if (nextLine != null) {
				line = nextLine;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Takes the text between the first ':' and the first 'k', so "MemTotal:  2048000 kB"
		// yields 2048000 after trimming.
		String totalKbText = line.substring(line.indexOf(':') + 1, line.indexOf('k'));
		return Integer.parseInt(totalKbText.trim());
	}

	// 总内存不超过 1000 MB 视为低内存设备
	public static boolean isLowMemory() {
		// Truncating division: 1024000 kB is exactly 1000 MB and still counts as low.
		long totalMemoryMb = readTotalMemoryKb() / 1024;
		return totalMemoryMb <= 1000L;
	}
}

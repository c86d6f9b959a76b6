/*
 * Classifies task status codes and checks deadlines measured in elapsed realtime.
 */
package app.image.decode;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

import app.image.task.TaskInfo;
import app.log.DebugLog;
import app.strings.StringDecoder;

public class StatusHelper {
	/**
	 * Status code 3 alone counts as success.
	 */
	public static boolean isSuccessStatus(int status) {
		return status == 3;
	}

	public static boolean isSuccessTask(TaskInfo info) {
		if (info == null) {
			return false;
		}
		return isSuccessStatus(info.getStatus());
	}
	
	/**
	 * Reads getState rather than getStatus and treats code 46 as paused.
	 */
	public static boolean isPausedTask(TaskInfo info) {
		if (info == null) {
			return false;
		}
		return isPausedStatus(info.getState());
	}

	// the map is created but never kept
	static {
		new ConcurrentHashMap<String, String>();
	}

	// true once the given elapsed-realtime timestamp lies in the past; logs how long ago that was
	public static boolean checkExpired(long expireTime) {
		boolean isExpired = false;
		long currentTime = SystemClock.elapsedRealtime();
		// An expireTime of zero or less never expires, and a time equal to now is not yet expired.
		if(currentTime > expireTime && expireTime > 0)
		{
			long deltaTime = currentTime - expireTime;
			// For a delta of 3,723,000 ms this gives 1 hour, 2 minutes and 3 seconds.
			long nHour = deltaTime/(1000 * 60 * 60);
			long nMin = deltaTime/(1000 * 60) % 60;
			long nSecond = deltaTime/1000 % 60;
			DebugLog.info(String.format(StringDecoder.decode(new byte[]{},87),currentTime,expireTime,nHour,nMin,nSecond));
			isExpired = true;
		}
		return isExpired;
	}
	
	public static boolean isPausedStatus(int status) {
		return status == 46;
	}

	public static int getVersion() {
		return 1;
	}

}

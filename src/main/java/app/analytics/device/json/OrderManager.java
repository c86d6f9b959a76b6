/*
 * Keeps user and source identifiers and a JSON array of pending order records in static fields,
 * writes each change to SecureStore and reports them through StatisticsAgent. onEvent either
 * stores a user id or passes the parameter map to saveConfig, which updates the identifiers and
 * inserts or replaces order records by order id. loadFromPrefs reads the stored values back into
 * the fields, so it should run before report if earlier values are to be sent. report puts the
 * non-empty values into a flat map, removes records dated before the network date, adds
 * ConfigStore session params and tracks one event.
 */
package app.analytics.device.json;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.asset.crypto.AppLogger;
import app.asset.crypto.NetworkTimeClock;
import app.asset.crypto.SecureStore;
import app.config.store2.ConfigStore;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {

	/**
	 * Created lazily by getInstance; every other field is static, so all callers share it
	 * whichever instance they hold.
	 */
	public static OrderManager instance;
	/**
	 * Identifiers start empty, and both report and saveString skip empty values, so an empty
	 * string means the value is not known.
	 */
	public static String userId = "";
	public static String deviceId = "";
	public static String uuid = "";
	public static String token = "";
	/**
	 * Stays null until loadFromPrefs parses a stored array or saveConfig receives its first order;
	 * each element is a JSONObject.
	 */
	public static JSONArray pendingRecords;
	/**
	 * Set by the first removeExpired call that sees a nonzero network time and never cleared here,
	 * so pruning runs at most once per process.
	 */
	public static boolean expiredChecked;

	public static OrderManager getInstance() {
		if (instance == null) {
			instance = new OrderManager();
		}

		return instance;
	}

	/**
	 * Three optional groups in params are handled in turn: a user id, an id tagged with a source,
	 * and an order. Values are cast to String, so a non-String value throws ClassCastException,
	 * which the catch below absorbs, and any later groups are then skipped.
	 */
	public static void saveConfig(Map<String, Object> params) {
		try {
			if (params.containsKey(StringDecryptor.decrypt2(new byte[]{}, 173))) {
				userId = (String) params.get(StringDecryptor.decrypt2(new byte[]{}, 105));
				saveString(StringDecoder.decode(new byte[]{}, 41), userId);
			}

			if (params.containsKey(StringDecryptor.decrypt2(new byte[]{}, 216))) {
				String source = (String) params.get(StringDecoder.decode(new byte[]{}, 217));
				String sourceId = (String) params.get(StringDecryptor.decrypt2(new byte[]{}, 101));
				// The source value chooses which field gets sourceId; a null or unmatched source
				// changes nothing.
				if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 63), source)) {
					deviceId = sourceId;
					saveString(StringDecoder.decode(new byte[]{}, 239), deviceId);
				} else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 248), source)) {
					uuid = sourceId;
					saveString(StringDecoder.decode(new byte[]{}, 239), uuid);
				} else if (TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 7), source)) {
					token = sourceId;
					saveString(StringDecoder.decode(new byte[]{}, 55), token);
				}
			}

			if (params.containsKey(StringDecryptor.decrypt2(new byte[]{}, 192))) {
				String orderId = (String) params.get(StringDecoder.decode(new byte[]{}, 131));
				// Product fields that are missing from params are stored as empty strings.
				String productId = "";
				String productCount = "";
				String productPrice = "";
				if (params.containsKey(StringDecoder.decode(new byte[]{}, 174))) {
					productId = (String) params.get(StringDecoder.decode(new byte[]{}, 176));
				}
				if (params.containsKey(StringDecryptor.decrypt2(new byte[]{}, 111))) {
					productCount = (String) params.get(StringDecryptor.decrypt2(new byte[]{}, 196));
				}
				if (params.containsKey(StringDecryptor.decrypt2(new byte[]{}, 54))) {
					productPrice = (String) params.get(StringDecoder.decode(new byte[]{}, 94));
				}
				// Update an existing record with the same order id, otherwise append a new one
				boolean needAddChild = true;
				// Only the first record whose order id matches is overwritten before the loop
				// breaks; e.g. with records for orders A and B, a second call for B replaces B's
				// values and the length stays 2.
				if (pendingRecords != null && pendingRecords.length() > 0) {
					for (int j = 0; j < pendingRecords.length(); j++) {
						JSONObject record = (JSONObject) pendingRecords.get(j);
						if (	record.has(StringDecryptor.decrypt2(new byte[]{}, 127)) &&
								TextUtils.equals(record.getString(StringDecoder.decode(new byte[]{}, 148)), orderId)) {
							needAddChild = false;
							record.put(StringDecoder.decode(new byte[]{}, 186), orderId);
							record.put(StringDecoder.decode(new byte[]{}, 95), productId);
							record.put(StringDecryptor.decrypt2(new byte[]{}, 227), productCount);
							record.put(StringDecryptor.decrypt2(new byte[]{}, 119), productPrice);
							break;
						}
					}
				} else {
					// Reached only when the array is null or empty; creating it here gives the
					// append below a target.
					if (pendingRecords == null) {
						pendingRecords = new JSONArray();
					}
				}
				if (needAddChild) {
					JSONObject record = new JSONObject();
					record.put(StringDecoder.decode(new byte[]{}, 119), orderId);
					record.put(StringDecoder.decode(new byte[]{}, 65), productId);
					record.put(StringDecoder.decode(new byte[]{}, 98), productCount);
					record.put(StringDecoder.decode(new byte[]{}, 128), productPrice);
					pendingRecords.put(record);
				}

				// The whole array is serialised and stored after each order update, replacing the
				// earlier stored copy.
				saveString(StringDecryptor.decrypt2(new byte[]{}, 247), pendingRecords.toString());
			}
		}
		catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A null or empty value is ignored, so it never overwrites a value that is already stored.
	 */
	public static void saveString(String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			SecureStore.putString(key, value);
		}
	}

	// Once per session, drops records whose stored date lies before the current network date
	public static void removeExpired() {
		// A network time of 0 counts as not yet known; then nothing is pruned and expiredChecked
		// stays false, so a later call can try again.
		if (NetworkTimeClock.getInstance().getCurrentDate().getTime() != 0 && !expiredChecked) {
			expiredChecked = true;
			if (pendingRecords != null && pendingRecords.length() > 0) {
				for (int i = 0; i < pendingRecords.length(); i++) {
					// Each record has its own try, so a malformed date (too few parts or
					// non-numeric text) skips only that record.
					try {
						JSONObject record = (JSONObject) pendingRecords.get(i);
						if (record.has(StringDecoder.decode(new byte[]{}, 11))) {
							String date = record.getString(StringDecryptor.decrypt2(new byte[]{}, 73));
							String[] str = date.split(StringDecryptor.decrypt2(new byte[]{}, 168));

							Date netDate = new Date(NetworkTimeClock.getInstance().getCurrentDate().getTime());
							SimpleDateFormat formmat1 = new SimpleDateFormat(StringDecryptor.decrypt2(new byte[]{}, 236));
							String datestr = formmat1.format(netDate);
							String[] strtoch = datestr.split(StringDecryptor.decrypt2(new byte[]{}, 112));

							// True only when the current parts are greater in order of
							// significance; e.g. stored 3,5,10 against current 3,6,1: the first
							// parts tie and 6 > 5, so the record is removed. An equal date is
							// kept.
							if ((Integer.parseInt(strtoch[0]) > Integer.parseInt(str[0]))
									|| (Integer.parseInt(strtoch[0]) == Integer.parseInt(str[0]))
									&& (Integer.parseInt(strtoch[1]) > Integer.parseInt(str[1]))
									|| (Integer.parseInt(strtoch[0]) == Integer.parseInt(str[0]))
									&& (Integer.parseInt(strtoch[1]) == Integer.parseInt(str[1]))
									&& (Integer.parseInt(strtoch[2]) > Integer.parseInt(str[2]))) {
								// JSONArray.remove exists only from API 19. Decrementing i makes
								// the loop check the element that moved into slot i.
								if (Build.VERSION.SDK_INT >= 19) {
									pendingRecords.remove(i);
									i--;
								}
							}
						}
					}
					catch (Throwable ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Any other name is ignored. The first branch needs a matching name and the key, and the
	 * second covers two more names.
	 */
	public void onEvent(String name, final Map<String, Object> params) {
		if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 137), name)
				&& params.containsKey(StringDecryptor.decrypt2(new byte[]{}, 145))) {
			userId = (String) params.get(StringDecoder.decode(new byte[]{}, 113));
			saveString(StringDecoder.decode(new byte[]{}, 52), userId);
		}

		if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 209), name)
				|| TextUtils.equals(StringDecryptor.decrypt2(new byte[]{}, 153), name)) {
			saveConfig(params);
		}
	}

	/**
	 * actionPhase is sent as its decimal string.
	 */
	public void report(int actionPhase) {
		AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 145), StringDecryptor.decrypt2(new byte[]{}, 69));
		HashMap<String, Object> reportParams = new HashMap<>();
		reportParams.put(StringDecryptor.decrypt2(new byte[]{}, 95), actionPhase+"");
		if (!TextUtils.isEmpty(userId)) {
			reportParams.put(StringDecoder.decode(new byte[]{}, 43), userId);
		}
		if (!TextUtils.isEmpty(deviceId)) {
			reportParams.put(StringDecryptor.decrypt2(new byte[]{}, 107), deviceId);
		}
		if (!TextUtils.isEmpty(uuid)) {
			reportParams.put(StringDecryptor.decrypt2(new byte[]{}, 182), uuid);
		}
		if (!TextUtils.isEmpty(token)) {
			reportParams.put(StringDecryptor.decrypt2(new byte[]{}, 154), token);
		}

		// Expiry runs only when records exist, and the array is checked again afterwards so that a
		// list whose records have all expired is not sent.
		if (pendingRecords != null && pendingRecords.length() > 0) {
			removeExpired();
			if (pendingRecords.length() > 0) {
				reportParams.put(StringDecryptor.decrypt2(new byte[]{}, 117), pendingRecords.toString());
			}
		}

		// Session params are added last, so a key they share with the entries above replaces them.
		HashMap<String, Object> customParams = ConfigStore.getInstance().sessionParams;
		if (customParams != null && customParams.size() > 0) {
			reportParams.putAll(customParams);
			AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 227) + customParams.size());
		}
		StatisticsAgent.getInstance().trackEvent(StringDecryptor.decrypt2(new byte[]{}, 42), reportParams);
	}

	/**
	 * Each identifier defaults to an empty string. pendingRecords is replaced only when stored
	 * text exists and parses, and a parse failure leaves it unchanged.
	 */
	public void loadFromPrefs() {
		userId = SecureStore.getString(StringDecoder.decode(new byte[]{}, 153), "");
		deviceId = SecureStore.getString(StringDecoder.decode(new byte[]{}, 223), "");
		uuid = SecureStore.getString(StringDecryptor.decrypt2(new byte[]{}, 41), "");
		token = SecureStore.getString(StringDecryptor.decrypt2(new byte[]{}, 22), "");
		String pendingOrder = SecureStore.getString(StringDecoder.decode(new byte[]{}, 113), "");
		if (pendingOrder.length() > 0) {
			try {
				pendingRecords = new JSONArray(pendingOrder);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a three-entry map without touching shared state; remaining is boxed as an Integer,
	 * not turned into a string.
	 */
	public HashMap<String, Object> buildRecord(int remaining, String productCount, String productPrice) {
		HashMap<String, Object> record = new HashMap<>();

		record.put(StringDecryptor.decrypt2(new byte[]{}, 101), remaining);
		record.put(StringDecryptor.decrypt2(new byte[]{}, 23), productCount);
		record.put(StringDecoder.decode(new byte[]{}, 38), productPrice);

		return record;
	}
}

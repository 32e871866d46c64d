/*
 * A string-keyed, insertion-ordered map of parsed JSON values in which keys containing dots
 * address nested JsonObject instances. Writes go through set, which splits a dotted key at its
 * first dot and then recurses into the child object, creating that child if needed. Reads go
 * through lookup, which tries the whole key at each level before descending. Typed getters convert
 * the value they find or throw ClassCastException. putOrRemove deletes a key rather than store an
 * empty-looking value.
 */
package flipboard.json;

import android.os.Bundle;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON object. Handles nested dereferencing of dotted keys in lookups and in set.
 */
public final class JsonObject extends LinkedHashMap<String, Object> {
	private static final Integer ZERO_INTEGER = Integer.valueOf(0);
	private static final Boolean FALSE_VALUE = Boolean.valueOf(false);

	public JsonObject() {
	}

	/**
	 * Each non-null Bundle entry is copied through set, so a Bundle key such as "a.b" becomes a
	 * nested object rather than a literal key.
	 */
	public JsonObject(Bundle extras) {
		for (String key : extras.keySet()) {
			if (key != null) {
				Object value = extras.get(key);
				if (value != null) {
					set(key, value);
				}
			}
		}
	}

	public JsonObject(JsonObject args) {
		super(args);
	}

	/**
	 * Arguments alternate between key and value: firstKey pairs with args[0], then args[1] with
	 * args[2], and so on. For example, ("a", 1, "b", 2) stores a=1 and b=2.
	 */
	public JsonObject(String firstKey, Object...args) {
		set(firstKey, args[0]);
		for (int i = 1; i < args.length; i += 2) {
			set((String) args[i], args[i + 1]);
		}
	}

	/**
	 * Stores a value; a dotted key stores it in nested objects, creating them as needed.
	 */
	public JsonObject set(String key, Object value) {
		// Example: set("a.b.c", 5) on an empty object leaves "a" → {"b" → {"c" → 5}}.
		int idot = key.indexOf('.');
		if (idot < 0) {
			super.put(key, value);
		} else {
			Object part = super.get(key.substring(0, idot));
			// An existing non-object value under the first segment is replaced by a new empty
			// JsonObject, and the old value is discarded.
			if (!(part instanceof JsonObject)) {
				super.put(key.substring(0, idot), part = new JsonObject());
			}
			JsonObject next = ((JsonObject) part);
			next.set(key.substring(idot + 1), value);
		}
		return this;
	}

	/**
	 * Like set, but a null, empty, zero or false value just removes the key.
	 */
	public JsonObject putOrRemove(String key, Object value) {
		// Integer 0 and Boolean false are matched by equals against the shared constants. Long,
		// Float and Double zeros are checked by type below.
		if (value == null || "".equals(value) || ZERO_INTEGER.equals(value) || FALSE_VALUE.equals(value)) {
			removeKey(key);
			return this;
		}
		if (value instanceof Number) {
			Number number = (Number) value;
			if (value instanceof Long && number.longValue() == 0l) {
				removeKey(key);
				return this;
			}
			if (value instanceof Float && number.floatValue() == 0.0f) {
				removeKey(key);
				return this;
			}
			if (value instanceof Double && number.doubleValue() == 0.0d) {
				removeKey(key);
				return this;
			}
		}
		// We have good value, use normal set
		return set(key, value);
	}

	/**
	 * Removes the key literally and, if it contains a dot, also removes the rest of the path
	 * inside the child under the first segment. For example, "a.b" removes a top-level "a.b" entry
	 * and also "b" inside object "a".
	 */
	private void removeKey(String key) {
		super.remove(key);
		int idot = key.indexOf('.');
		if (idot >= 0) {
			Object part = super.get(key.substring(0, idot));
			if (part instanceof JsonObject) {
				((JsonObject) part).removeKey(key.substring(idot + 1));
			}
		}
	}

	public Object getValue(String k) {
		return lookup(k);
	}

	public boolean has(String k) {
		Object o = lookup(k);
		return o != null;
	}

	/**
	 * At each level the whole remaining key is tried first, so a literal dotted key, such as those
	 * JsonReader stores with put, wins over a nested path. For example, "a.b" with no literal
	 * entry fetches "a" and then looks up "b" inside it.
	 */
	private Object lookup(String k) {
		Object o;
		Map<String, Object> h = this;
		for (;;) {
			o = h.get(k);
			if (o != null) {
				break;
			}
			int idot = k.indexOf('.');
			// A key with no dot, or with a leading dot, ends the search with null.
			if (idot <= 0) {
				o = null;
				break;
			}
			Object parent = h.get(k.substring(0, idot));
			if (parent == null) {
				o = null;
				break;
			} else if (parent instanceof JsonObject) {
				h = (JsonObject) parent;
				k = k.substring(idot + 1);
			} else {
				// A non-null intermediate value that is not a JsonObject cannot be descended into,
				// so this throws instead of returning null.
				throw new RuntimeException("invalid deferencing of " + k + ", " + parent);
			}
		}
		return o;
	}

	public boolean getBoolean(String k) {
		return getBooleanOr(k, false);
	}

	/**
	 * Booleans are returned as they are, and a string counts as true only when it is exactly
	 * "true". A missing value gives the default v, and any other type throws.
	 */
	public boolean getBooleanOr(String k, boolean v) {
		Object value = lookup(k);
		if (value != null) {
			if (value instanceof Boolean) {
				v = (Boolean) value;
			} else if (value instanceof String) {
				v = "true".equals(value);
			} else {
				throw new ClassCastException("get " + k + ", expected boolean, got " + value.getClass().getName());
			}
		}
		return v;
	}

	public int getInt(String k) {
		Object value = lookup(k);
		int v;
		if (value == null) {
			v = 0;
		} else if (value instanceof Number) {
			// Numbers are narrowed with intValue, so 2.9 gives 2. Strings are parsed by
			// Integer.parseInt, which throws NumberFormatException on non-numeric text.
			v = ((Number) value).intValue();
		} else if (value instanceof String) {
			v = Integer.parseInt((String) value);
		} else {
			throw new ClassCastException("get " + k + ", expected int, got " + value.getClass().getName());
		}
		return v;
	}

	public String getString(String k) {
		Object value = lookup(k);
		// Any type is turned into text with toString, so a nested JsonObject comes back as JSON
		// text.
		return (value == null ? null : value.toString());
	}

	/**
	 * @return time in milliseconds from a Date or Number. 0 if not found.
	 */
	public long getLong(String k) {
		Object v = lookup(k);
		if (v != null) {
			if (v instanceof Date) {
				return ((Date) v).getTime();
			} else if (v instanceof Double) {
				// A Double is taken as seconds and truncated to milliseconds, so 1.5 gives 1500.
				return (long) (((Double) v) * 1000);
			} else if (v instanceof Number) {
				long l = ((Number) v).longValue();
				// A whole number from 1 to 31,535,999 (just under one 365-day year of seconds) is
				// taken as seconds from now. For example, 3600 returns the current time plus
				// 3,600,000 ms. Zero, negative values and larger values are returned unchanged,
				// and non-numeric, non-Date values fall through to 0.
				if (l > 0 && l < 60*60*24*365) {
					// Assume that this is a delta we want to add to current time
					l = l * 1000L + System.currentTimeMillis();
				}
				return l;
			}
		}
		return 0;
	}

	/**
	 * @return JsonObject. null if not found.
	 */
	public JsonObject getObject(String k) {
		Object v = lookup(k);
		if (v == null) {
			return null;
		} else if (v instanceof JsonObject) {
			return (JsonObject) v;
		}
		throw new ClassCastException("get " + k + ", expected FLObject, got " + v.getClass().getName());
	}

	/**
	 * @return List<JsonObject>. null if not found.
	 */
	@SuppressWarnings("unchecked")
	public List<JsonObject> getList(String k) {
		Object v = lookup(k);
		if (v == null) {
			return null;
		} else if (v instanceof List<?>) {
			return (List<JsonObject>) v;
		} else {
			throw new ClassCastException("get " + k + ", expected FLList, got " + v.getClass().getName());
		}
	}

	@Override
	public int hashCode() {
		return hashOf(this, null);
	}

	/**
	 * List and array elements are multiplied by their 1-based position, so their order affects the
	 * hash. Map entries are XORed as key hash times value hash, so entry order does not. Keys in
	 * hashFilter are skipped, and hashCode passes null so that every key counts.
	 */
	private static int hashOf(Object object, HashSet<String> hashFilter) {
		int h;
		if (null == object) {
			h = 0x31231231;
		} else if (object instanceof Iterable<?>) {
			h = 0x2eab123a;
			int i = 0;
			for (Object o : (Iterable<?>) object) {
				h ^= (++i) * hashOf(o, hashFilter);
			}
		} else if (object instanceof Map<?, ?>) {
			h = 0xe219231f;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) object).entrySet()) {
				// Map keys are cast to String, so a map with a non-string key throws
				// ClassCastException here.
				String key = (String) e.getKey();
				if (null == hashFilter || !hashFilter.contains(key)) {
					h ^= e.getKey().hashCode() * hashOf(e.getValue(), hashFilter);
				}
			}
		} else if (object instanceof Object[]) {
			h = 0x2eab123a;
			int i = 0;
			for (Object o : (Object[]) object) {
				h ^= (++i) * hashOf(o, hashFilter);
			}
		} else {
			h = object.hashCode();
		}
		return h;
	}

	@Override
	public String toString() {
		return JsonWriter.toJson(this);
	}
	
}

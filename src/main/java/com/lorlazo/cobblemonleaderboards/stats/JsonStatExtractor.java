/*
 * Reads one counter from saved stats JSON at root.stats["minecraft:custom"][statId]. A missing
 * level, a non-object node, a non-primitive value or an unparsable number gives 0. Malformed JSON
 * throws from Gson's parser to the caller.
 */
package com.lorlazo.cobblemonleaderboards.stats;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_2960;

final class JsonStatExtractor {
	private JsonStatExtractor() {}

	static long extractCustomStat(String json, class_2960 statId) {
		final JsonElement rootEl = JsonParser.parseString(json);
		if (!rootEl.isJsonObject()) return 0;
		final JsonObject root = rootEl.getAsJsonObject();

		final JsonObject stats = getObj(root, "stats");
		final JsonObject custom = getObj(stats, "minecraft:custom");
		if (custom == null) return 0;

		final String key = statId.toString();
		final JsonElement value = custom.get(key);
		if (value == null || !value.isJsonPrimitive()) return 0;
		try {
			return value.getAsLong();
		} catch (Exception ignored) {
			return 0;
		}
	}

	/**
	 * A null parent returns null, so lookups chain through missing levels without a check at each
	 * step.
	 */
	private static JsonObject getObj(JsonObject parent, String key) {
		if (parent == null) return null;
		final JsonElement el = parent.get(key);
		return (el != null && el.isJsonObject()) ? el.getAsJsonObject() : null;
	}
}

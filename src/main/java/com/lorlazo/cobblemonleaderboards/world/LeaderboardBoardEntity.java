/*
 * Holds a whole board description as one tracked payload tag. The tag holds a key, facing, anchor,
 * width and height, columns and rows, header texts, footer and lines. buildPayload assembles the
 * tag, setPayload stores it, and method_5749 and method_5652 copy it to and from saved data under
 * "payload". method_33332 turns the payload's width, height and facing into a box around the
 * entity's position, and method_5773 reapplies that box through method_5857.
 */
package com.lorlazo.cobblemonleaderboards.world;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

public final class LeaderboardBoardEntity extends class_1297 {

	/**
	 * Size, facing and text all live in this single value, so they change together and are read
	 * through getPayload.
	 */
	private static final class_2940<class_2487> DATA_PAYLOAD =
			class_2945.method_12791(LeaderboardBoardEntity.class, class_2943.field_13318);

	public LeaderboardBoardEntity(class_1299<? extends LeaderboardBoardEntity> type, class_1937 world) {
		super(type, world);
		this.field_5960 = true;
	}

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		// The tracked value starts as an empty tag; the Math.max clamps in method_33332 still give
		// a box at least one unit wide and tall.
		builder.method_56912(DATA_PAYLOAD, new class_2487());
	}

	@Override
	protected void method_5749(class_2487 tag) {
		// Saved data without a "payload" entry leaves the current value in place.
		if (tag.method_10545("payload")) {
			this.field_6011.method_12778(DATA_PAYLOAD, tag.method_10562("payload"));
		}
	}

	@Override
	protected void method_5652(class_2487 tag) {
		tag.method_10566("payload", this.field_6011.method_12789(DATA_PAYLOAD));
	}

	@Override
	public boolean method_5863() {
		return true;
	}

	public void setPayload(class_2487 payload) {
		this.field_6011.method_12778(DATA_PAYLOAD, payload);
		this.method_18382();
	}

	public class_2487 getPayload() {
		return this.field_6011.method_12789(DATA_PAYLOAD);
	}

	@Override
	public void method_5773() {
		super.method_5773();
		// The box is rebuilt on every call while the world's field_9236 flag is false, so a new
		// payload's size and facing take effect without other steps.
		if (!this.method_37908().field_9236) {
			this.method_5857(this.method_33332());
		}
	}

	@Override
	protected class_238 method_33332() {
		final class_2487 payload = getPayload();
		final int width = Math.max(1, payload.method_10550("width"));
		final int height = Math.max(1, payload.method_10550("height"));
		final double depth = 1.0 / 16.0;
		// The width runs along Z for a board facing east or west, and along X otherwise.
		final boolean acrossZ = payloadFacing(payload).method_10166() == class_2350.class_2351.field_11048;
		// Example: width 3, height 2, with facing on the X axis, gives half-extents X 0, Y 1.0, Z
		// 1.5 before method_1014 is applied with depth.
		final double halfX = acrossZ ? 0.0 : width * 0.5;
		final double halfZ = acrossZ ? width * 0.5 : 0.0;

		final class_243 center = this.method_19538();
		return new class_238(
				center.field_1352 - halfX,
				center.field_1351 - (height * 0.5),
				center.field_1350 - halfZ,
				center.field_1352 + halfX,
				center.field_1351 + (height * 0.5),
				center.field_1350 + halfZ
		).method_1014(depth);
	}

	public static class_2487 buildPayload(
			String key,
			class_2350 facing,
			class_2338 anchor,
			int width,
			int height,
			int columns,
			int rows,
			String headerTitle,
			String headerSubtitle,
			String footer,
			class_2499 lines
	) {
		final class_2487 t = new class_2487();
		t.method_10582("key", key);
		// Facing is stored as its method_10151 string and read back by payloadFacing through
		// method_10168; the two must stay in step.
		t.method_10582("facing", facing.method_10151());
		t.method_10569("width", width);
		t.method_10569("height", height);
		// The anchor is packed into one long here and unpacked by method_10092 in payloadAnchor.
		t.method_10544("anchor", anchor.method_10063());
		t.method_10569("columns", columns);
		t.method_10569("rows", rows);
		t.method_10582("headerTitle", headerTitle);
		t.method_10582("headerSubtitle", headerSubtitle);
		t.method_10582("footer", footer);
		t.method_10566("lines", lines);
		return t;
	}

	public static class_2350 payloadFacing(class_2487 payload) {
		final class_2350 d = class_2350.method_10168(payload.method_10558("facing"));
		// A missing or unrecognised facing string falls back to field_11043, so callers never get
		// null.
		return d == null ? class_2350.field_11043 : d;
	}

	public static class_2338 payloadAnchor(class_2487 payload) {
		return class_2338.method_10092(payload.method_10537("anchor"));
	}
}

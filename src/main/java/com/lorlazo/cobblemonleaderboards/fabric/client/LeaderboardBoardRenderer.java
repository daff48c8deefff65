/*
 * Draws a board entity from its NBT payload. It first draws a quad of width by height blocks,
 * rotated by the payload's facing and using a size-specific texture. Over it go a header title and
 * subtitle, a grid of entries, and up to two footer lines. Text is laid out in a space of 128
 * units per block, which is then scaled down. drawCenteredFit shrinks each string to a width limit
 * and returns the scale it used, so callers can advance y by the real drawn height. BoardLayout
 * supplies paddings and scale limits.
 */
package com.lorlazo.cobblemonleaderboards.fabric.client;

import com.lorlazo.cobblemonleaderboards.client.BoardLayout;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix4f;

public final class LeaderboardBoardRenderer extends class_897<LeaderboardBoardEntity> {
    /**
     * Only returned by method_3931; the quad itself samples textureForSize's per-size texture.
     */
    private static final class_2960 TEXTURE = class_2960.method_60655("cobblemon_leaderboards", "textures/entity/leaderboard_board.png");

    public LeaderboardBoardRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        this.field_4673 = 0.0f;
    }

    @Override
    public void method_3936(LeaderboardBoardEntity entity, float entityYaw, float partialTick, class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        class_2487 payload = entity.getPayload();
        if (payload == null || payload.method_33133()) return; // Nothing to draw without a payload

        // Each dimension is floored at 1, so an absent or non-positive value still gives a visible
        // quad and nonzero divisors for the row and column maths.
        int width = Math.max(1, payload.method_10550("width"));
        int height = Math.max(1, payload.method_10550("height"));
        int columns = Math.max(1, payload.method_10550("columns"));
        int rows = Math.max(1, payload.method_10550("rows"));
        class_2350 facing = LeaderboardBoardEntity.payloadFacing(payload);

        poseStack.method_22903();
        // Directions other than the four listed keep a yaw of 0, the same as field_11035.
        float facingYaw = switch (facing) {
            case field_11043 -> 180.0f;
            case field_11039 -> 90.0f;
            case field_11034 -> -90.0f;
            case field_11035 -> 0.0f;
            default -> 0.0f;
        };
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(facingYaw));

        class_2960 tex = textureForSize(width, height);
        class_4588 vc = bufferSource.getBuffer(class_1921.method_23578(tex));

        // The quad is centred on the entity origin at one unit per block, so width 3 spans x from
        // -1.5 to 1.5.
        float halfW = width / 2.0f;
        float halfH = height / 2.0f;
        float z = 0.0f;

        float x0 = -halfW;
        float x1 = halfW;
        float y0 = -halfH;
        float y1 = halfH;

        float u0 = 0.0f, v0 = 0.0f, u1 = 1.0f, v1 = 1.0f;

        Matrix4f mat = poseStack.method_23760().method_23761();
        // Vertices run top-left, top-right, bottom-right, bottom-left, with v0 at the top, mapping
        // the whole texture once across the quad.
        vc.method_22918(mat, x0, y1, z).method_1336(255, 255, 255, 255).method_22913(u0, v0).method_22922(class_4608.field_21444).method_60803(packedLight).method_22914(0.0f, 0.0f, 1.0f);
        vc.method_22918(mat, x1, y1, z).method_1336(255, 255, 255, 255).method_22913(u1, v0).method_22922(class_4608.field_21444).method_60803(packedLight).method_22914(0.0f, 0.0f, 1.0f);
        vc.method_22918(mat, x1, y0, z).method_1336(255, 255, 255, 255).method_22913(u1, v1).method_22922(class_4608.field_21444).method_60803(packedLight).method_22914(0.0f, 0.0f, 1.0f);
        vc.method_22918(mat, x0, y0, z).method_1336(255, 255, 255, 255).method_22913(u0, v1).method_22922(class_4608.field_21444).method_60803(packedLight).method_22914(0.0f, 0.0f, 1.0f);

        class_327 font = class_310.method_1551().field_1772;
        String headerTitle = payload.method_10558("headerTitle");
        String headerSubtitle = payload.method_10558("headerSubtitle");
        String footer = payload.method_10558("footer");

        // 8 is the NBT string tag type
        class_2499 lines = payload.method_10554("lines", 8);

        // Nudges the text 0.01 along z so it sits just in front of the quad.
        poseStack.method_22904(0.0, 0.0, 0.01);
        int boardPixelW = width * 128;
        int boardPixelH = height * 128;
        // Both ratios equal 1/128, so one text unit is 1/128 of a block. The negated y scale makes
        // y grow downward, matching the layout where the top edge is -boardPixelH/2.
        float baseScale = Math.min(width / (float) boardPixelW, height / (float) boardPixelH);
        poseStack.method_22905(baseScale, -baseScale, baseScale);

        int padX = BoardLayout.padX(width);
        int padTop = BoardLayout.padTop(height);
        int padBottom = BoardLayout.padBottom(height);

        // Example: width 3 gives boardPixelW 384, so xLeft = -192 + padX and xRight = 192 - padX.
        int xLeft = -boardPixelW / 2 + padX;
        int xRight = boardPixelW / 2 - padX;
        float maxTextW = xRight - xLeft;
        float centerX = 0.0f;

        float headerMaxScale = BoardLayout.headerMaxScale(height);
        // y starts at the inner top edge. It advances by the scaled font height plus 5 after the
        // title, and plus 12 after a subtitle, or by a flat 8 when there is no subtitle.
        int y = -boardPixelH / 2 + padTop;
        if (!headerTitle.isEmpty()) {
            float usedScale = drawCenteredFit(font, poseStack, bufferSource, headerTitle, centerX, y, 0xFFFFFF, packedLight, maxTextW, headerMaxScale);
            y += Math.round((font.field_2000 + 5) * usedScale);
        }
        if (!headerSubtitle.isEmpty()) {
            float usedScale = drawCenteredFit(font, poseStack, bufferSource, headerSubtitle, centerX, y, 0xFFFFFF, packedLight, maxTextW, headerMaxScale);
            y += Math.round((font.field_2000 + 12) * usedScale);
        } else {
            y += 8;
        }

        float footerMaxScale = BoardLayout.footerMaxScale(height);
        BoardLayout.FooterLines footerLines = BoardLayout.splitFooter(footer, font::method_1727, maxTextW);
        String footerLine1 = footerLines.first();
        String footerLine2 = footerLines.second();
        int footerLinesCount = footerLines.lineCount();

        float footerLineStep = (font.field_2000 + 2) * footerMaxScale;
        // Two footer lines reserve two steps plus 4, one line reserves a single step, and no
        // footer reserves 0.
        int footerReservePx = footerLinesCount == 2
            ? Math.round((footerLineStep * 2.0f) + 4.0f)
            : footerLinesCount == 1 ? Math.round(footerLineStep) : 0;
        // Body height is the inner height minus what the header used, the footer reserve and an
        // 8-unit gap, floored at 24. For example, with boardPixelH 256, pads of 10 each, a 30-unit
        // header and an 11-unit footer, the result is 236 - 30 - 11 - 8 = 187.
        int availableBodyPx = (boardPixelH - padTop - padBottom) - (y - (-boardPixelH / 2 + padTop)) - footerReservePx - 8;
        if (availableBodyPx < 24) availableBodyPx = 24;

        // Example: 187 units over 10 rows gives a target of 18.7 per row. Dividing by baseLinePx
        // gives a raw scale, which BoardLayout clamps; the clamped scale sets both text size and
        // row spacing.
        float targetLinePx = availableBodyPx / (float) Math.max(1, rows);
        float baseLinePx = (font.field_2000 + 2);
        float bodyScale = BoardLayout.clampBodyScale(targetLinePx / baseLinePx);
        float bodyLineStep = baseLinePx * bodyScale;

        // Integer division, so any remainder width is left unused at the right edge.
        int colWidth = (xRight - xLeft) / columns;
        int padCol = BoardLayout.columnInnerPadding(width);
        float maxColTextW = colWidth - padCol * 2;

        // Entries past columns times rows are dropped. Slots fill column by column: with 5 rows,
        // index 7 lands in column 1, row 2. Empty entries are skipped but still use up their slot.
        int maxLines = Math.min(lines.size(), columns * rows);
        for (int i = 0; i < maxLines; i++) {
            String line = lines.method_10608(i);
            if (line == null || line.isEmpty()) continue;
            int col = i / rows;
            int row = i % rows;
            if (col >= columns) break;
            float colCenter = xLeft + col * colWidth + colWidth / 2.0f;
            float rowY = y + row * bodyLineStep;
            int color = 0xFFFFFF;
            // Indices 0, 1 and 2 get their own colours, and every later entry stays white.
            if (i == 0) color = 0xFFD700;
            if (i == 1) color = 0xC0C0C0;
            if (i == 2) color = 0xCD7F32;
            drawCenteredFit(font, poseStack, bufferSource, line, colCenter, rowY, color, packedLight, maxColTextW, bodyScale);
        }

        if (footerLine1 != null && !footerLine1.isEmpty()) {
            // The footer hangs from the inner bottom edge, one or two steps up. A second line sits
            // one step plus 2 below the first.
            float yFooterBase = (boardPixelH / 2.0f) - padBottom - (footerLinesCount == 2 ? footerLineStep * 2.0f : footerLineStep);
            if (footerLinesCount == 2) {
                drawCenteredFit(font, poseStack, bufferSource, footerLine1, centerX, yFooterBase, 0xB0B0B0, packedLight, maxTextW, footerMaxScale);
                drawCenteredFit(font, poseStack, bufferSource, footerLine2, centerX, yFooterBase + footerLineStep + 2.0f, 0xB0B0B0, packedLight, maxTextW, footerMaxScale);
            } else {
                drawCenteredFit(font, poseStack, bufferSource, footerLine1, centerX, yFooterBase, 0xB0B0B0, packedLight, maxTextW, footerMaxScale);
            }
        }

        // The pose is popped before super runs, so the base renderer sees the untransformed stack.
        poseStack.method_22909();
        super.method_3936(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * Clamps width to 1..5 and height to 2..5, so a 7x1 board uses leaderboard_board_5x2.png.
     */
    private static class_2960 textureForSize(int w, int h) {
        w = Math.max(1, Math.min(5, w));
        h = Math.max(2, Math.min(5, h));
        return class_2960.method_60655("cobblemon_leaderboards", "textures/entity/leaderboard_board_" + w + "x" + h + ".png");
    }

    /**
     * fit is the width limit over the text width, capped at 1. It is then taken against maxScale
     * and floored at 0.01, so the scale never exceeds 1. Example: text 200 wide, limit 100,
     * maxScale 1.5 gives 0.5. Zero-width text draws nothing and reports 1.0. Text starts at -tw/2
     * so it is centred on centerX.
     */
    private static float drawCenteredFit(class_327 font, class_4587 poseStack, class_4597 bufferSource, String text, float centerX, float y, int color, int packedLight, float maxWidthPx, float maxScale) {
        int tw = font.method_1727(text);
        if (tw <= 0) return 1.0f;
        float fit = maxWidthPx / tw;
        if (fit > 1.0f) fit = 1.0f;
        float usedScale = Math.min(maxScale, fit);
        if (usedScale <= 0.01f) usedScale = 0.01f;
        poseStack.method_22903();
        poseStack.method_46416(centerX, y, 0.0f);
        poseStack.method_22905(usedScale, usedScale, 1.0f);
        font.method_27521(text, -tw / 2.0f, 0.0f, color, false, poseStack.method_23760().method_23761(), bufferSource, class_327.class_6415.field_33993, 0, packedLight);
        poseStack.method_22909();
        return usedScale;
    }

    @Override
    public class_2960 method_3931(LeaderboardBoardEntity entity) {
        return TEXTURE;
    }
}

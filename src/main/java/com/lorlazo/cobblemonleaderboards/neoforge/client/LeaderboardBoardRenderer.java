/*
 * Draws a leaderboard board entity on the client from the NBT payload it carries: a textured quad
 * sized in blocks, then header, body entries and footer text laid out on top of it. The quad is
 * turned to face the payload's facing, and text is drawn slightly in front of it, with one text
 * pixel equal to 1/128 block. BoardLayout supplies the paddings and scale limits. Every text line
 * goes through drawCenteredFit, which shrinks the line to fit its width and returns the scale it
 * used so the caller can advance to the next line.
 */
package com.lorlazo.cobblemonleaderboards.neoforge.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.lorlazo.cobblemonleaderboards.client.BoardLayout;
import com.lorlazo.cobblemonleaderboards.world.LeaderboardBoardEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public final class LeaderboardBoardRenderer extends EntityRenderer<LeaderboardBoardEntity> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("cobblemon_leaderboards", "textures/entity/leaderboard_board.png");

    public LeaderboardBoardRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.shadowRadius = 0.0F;
    }

    @Override
    public ResourceLocation getTextureLocation(LeaderboardBoardEntity entity) {
        return TEXTURE;
    }

    @Override
    public void render(LeaderboardBoardEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {

        final CompoundTag payload = entity.getPayload();
        // An absent or empty payload draws nothing; missing size fields read as 0 and are raised
        // to 1 below.
        if (payload == null || payload.isEmpty()) return;

        final int width = Math.max(1, payload.getInt("width"));
        final int height = Math.max(1, payload.getInt("height"));
        final int columns = Math.max(1, payload.getInt("columns"));
        final int rows = Math.max(1, payload.getInt("rows"));

        final Direction facing = LeaderboardBoardEntity.payloadFacing(payload);

        poseStack.pushPose();

        // The quad's normal points toward +Z (south), so SOUTH needs no turn and the other facings
        // are rotated about Y toward their direction.
        final float yaw = switch (facing) {
            case NORTH -> 180.0F;
            case SOUTH -> 0.0F;
            case WEST -> 90.0F;
            case EAST -> -90.0F;
            default -> 0.0F;
        };

        poseStack.mulPose(Axis.YP.rotationDegrees(yaw));

        final ResourceLocation tex = textureForSize(width, height);

        VertexConsumer vc = bufferSource.getBuffer(RenderType.entityCutoutNoCull(tex));

        // The quad is centered on the entity origin and spans width by height blocks; its vertices
        // go top-left, top-right, bottom-right, bottom-left, with UVs covering the whole texture.
        final float x0 = -width / 2.0F;
        final float x1 = width / 2.0F;
        final float y0 = -height / 2.0F;
        final float y1 = height / 2.0F;
        final float z = 0.0F;

        Matrix4f mat = poseStack.last().pose();

        vc.addVertex(mat, x0, y1, z)
                .setColor(255, 255, 255, 255)
                .setUv(0.0F, 0.0F)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(packedLight)
                .setNormal(0.0F, 0.0F, 1.0F);
        vc.addVertex(mat, x1, y1, z)
                .setColor(255, 255, 255, 255)
                .setUv(1.0F, 0.0F)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(packedLight)
                .setNormal(0.0F, 0.0F, 1.0F);
        vc.addVertex(mat, x1, y0, z)
                .setColor(255, 255, 255, 255)
                .setUv(1.0F, 1.0F)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(packedLight)
                .setNormal(0.0F, 0.0F, 1.0F);
        vc.addVertex(mat, x0, y0, z)
                .setColor(255, 255, 255, 255)
                .setUv(0.0F, 1.0F)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(packedLight)
                .setNormal(0.0F, 0.0F, 1.0F);

        Font font = Minecraft.getInstance().font;

        final String headerTitle = payload.getString("headerTitle");
        final String headerSubtitle = payload.getString("headerSubtitle");
        final String footer = payload.getString("footer");
        // Tag type 8 is the NBT string type, so only string entries are read.
        final ListTag lines = payload.getList("lines", 8);

        // Nudges the text just in front of the quad so the two don't z-fight.
        poseStack.translate(0.0D, 0.0D, 0.01D);

        final int boardPixelW = width * 128;
        final int boardPixelH = height * 128;

        // Both ratios equal 1/128; for example, width 2 gives 2/256. The negative Y flips the axis
        // so font glyphs, which are drawn downward, appear upright.
        final float baseScale = Math.min((float) width / (float) boardPixelW, (float) height / (float) boardPixelH);
        poseStack.scale(baseScale, -baseScale, baseScale);

        final int padX = BoardLayout.padX(width);
        final int padTop = BoardLayout.padTop(height);
        final int padBottom = BoardLayout.padBottom(height);

        final int xLeft = -(boardPixelW / 2) + padX;
        final int xRight = (boardPixelW / 2) - padX;
        final float maxTextW = (xRight - xLeft);
        final float centerX = 0.0F;

        final float headerMaxScale = BoardLayout.headerMaxScale(height);

        // y runs downward in board pixels, starting from the top edge plus padding; each drawn
        // header line advances it by its height times the scale it was drawn at.
        int y = -(boardPixelH / 2) + padTop;

        if (!headerTitle.isEmpty()) {
            final float s = drawCenteredFit(
                    font, poseStack, bufferSource, headerTitle,
                    centerX, y, 0xFFFFFF, packedLight, maxTextW, headerMaxScale
            );
            y += Math.round((font.lineHeight + 5) * s);
        }

        if (!headerSubtitle.isEmpty()) {
            final float s = drawCenteredFit(
                    font, poseStack, bufferSource, headerSubtitle,
                    centerX, y, 0xFFFFFF, packedLight, maxTextW, headerMaxScale
            );
            y += Math.round((font.lineHeight + 12) * s);
        } else {
            // Without a subtitle, a fixed 8-pixel gap separates the header from the body.
            y += 8;
        }

        final float footerMaxScale = BoardLayout.footerMaxScale(height);

        // Footer: two-line when available
        final BoardLayout.FooterLines footerLines = BoardLayout.splitFooter(footer, font::width, maxTextW);
        final String footerLine1 = footerLines.first();
        final String footerLine2 = footerLines.second();
        final int footerLinesCount = footerLines.lineCount();
        final float footerLineStep = (font.lineHeight + 2) * footerMaxScale;
        // Two footer lines reserve two steps plus 4 pixels, one line reserves a single step, and
        // an empty footer reserves nothing.
        final int footerReservePx = footerLinesCount == 2
                ? Math.round(footerLineStep * 2.0F + 4.0F)
                : (footerLinesCount == 1 ? Math.round(footerLineStep) : 0);

        // Body height is the padded inner height minus what the header consumed, the footer
        // reserve and an 8-pixel gap, with a 24-pixel floor so the scale never collapses.
        int availableBodyPx = (boardPixelH - padTop - padBottom) - (y - (-(boardPixelH / 2) + padTop)) - footerReservePx - 8;
        if (availableBodyPx < 24) availableBodyPx = 24;

        final float targetLinePx = (float) availableBodyPx / (float) Math.max(1, rows);
        final float baseLinePx = font.lineHeight + 2;
        // The body scale makes the rows fill the space: for example, 200 pixels over 10 rows is 20
        // per row, and with a 9-pixel font line that gives 20/11, about 1.82, before clamping.
        final float bodyScale = BoardLayout.clampBodyScale(targetLinePx / baseLinePx);
        final float bodyLineStep = baseLinePx * bodyScale;

        final int colWidth = (xRight - xLeft) / columns;
        final int padCol = BoardLayout.columnInnerPadding(width);
        final float maxColTextW = colWidth - (padCol * 2);

        // Entries fill the board column by column: with 5 rows, entry 7 lands in column 1, row 2.
        // Entries past columns times rows are dropped, and an empty entry leaves its slot blank.
        final int maxLines = Math.min(lines.size(), columns * rows);
        for (int i = 0; i < maxLines; i++) {
            String s = lines.getString(i);
            if (s == null || s.isEmpty()) continue;

            int col = i / rows;
            int row = i % rows;
            if (col >= columns) break;

            final float colCenter = xLeft + (col * colWidth) + (colWidth / 2.0F);
            final float yy = (y) + (row * bodyLineStep);

            // The first three entries get gold, silver and bronze tints; all other entries are
            // white.
            int color = 0xFFFFFF;
            if (i == 0) color = 0xFFD700;
            if (i == 1) color = 0xC0C0C0;
            if (i == 2) color = 0xCD7F32;

            drawCenteredFit(font, poseStack, bufferSource, s, colCenter, yy, color, packedLight, maxColTextW, bodyScale);
        }

        if (footerLine1 != null && !footerLine1.isEmpty()) {
            // The footer is anchored to the bottom padding, starting one or two steps above it;
            // the second line sits one step plus 2 pixels lower.
            final float yFooterBase = (boardPixelH / 2.0F) - padBottom - (footerLinesCount == 2 ? footerLineStep * 2.0F : footerLineStep);

            if (footerLinesCount == 2) {
                drawCenteredFit(font, poseStack, bufferSource, footerLine1, centerX, yFooterBase, 0xB0B0B0, packedLight, maxTextW, footerMaxScale);
                drawCenteredFit(font, poseStack, bufferSource, footerLine2, centerX, yFooterBase + footerLineStep + 2.0F, 0xB0B0B0, packedLight, maxTextW, footerMaxScale);
            } else {
                drawCenteredFit(font, poseStack, bufferSource, footerLine1, centerX, yFooterBase, 0xB0B0B0, packedLight, maxTextW, footerMaxScale);
            }
        }

        poseStack.popPose();

        // Called after popPose so the base renderer sees the untransformed pose.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * Picks a size-specific texture, with width clamped to 1..5 and height to 2..5, so a 7x1 board
     * uses the 5x2 image.
     */
    private static ResourceLocation textureForSize(int w, int h) {
        w = Math.max(1, Math.min(5, w));
        h = Math.max(2, Math.min(5, h));
        return ResourceLocation.fromNamespaceAndPath("cobblemon_leaderboards",
                "textures/entity/leaderboard_board_" + w + "x" + h + ".png");
    }

    /**
     * The width-fit scale is capped at 1 and then at maxScale, so text is never enlarged; for
     * example, 300 pixels of text in a 200-pixel box with maxScale 1.5 is drawn at 0.667.
     * Zero-width text draws nothing and reports 1. The scale has a 0.01 floor, and text is
     * centered by offsetting it by half its unscaled width.
     */
    private static float drawCenteredFit(Font font, PoseStack poseStack, MultiBufferSource bufferSource,
                                         String text, float centerX, float y, int color, int packedLight,
                                         float maxWidthPx, float maxScale) {
        final int tw = font.width(text);
        if (tw <= 0) return 1.0F;

        float fit = maxWidthPx / (float) tw;
        if (fit > 1.0F) fit = 1.0F;

        float usedScale = Math.min(maxScale, fit);
        if (usedScale <= 0.01F) usedScale = 0.01F;

        poseStack.pushPose();
        poseStack.translate(centerX, y, 0.0F);
        poseStack.scale(usedScale, usedScale, 1.0F);
        font.drawInBatch(text, -(tw / 2.0F), 0.0F, color, false, poseStack.last().pose(), bufferSource,
                Font.DisplayMode.NORMAL, 0, packedLight);
        poseStack.popPose();

        return usedScale;
    }

}

// Stand-in for the game's client (not served here; a renderer is not rebuilt): MultiBufferSource, with a recorder of what is drawn, under the runtime name the mod is written against.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4597 {
    class_4588 getBuffer(class_1921 renderType);

    /** Keeps every quad (its corners and render type) and every text drawn (text, position, colour). */
    final class Recorder implements class_4597 {
        public record Quad(class_1921 renderType, List<Vector3f> corners) {
        }

        public record Text(String text, float x, float y, int color) {
        }

        public final List<Quad> quads = new ArrayList<>();
        public final List<Text> texts = new ArrayList<>();

        @Override
        public class_4588 getBuffer(class_1921 renderType) {
            List<Vector3f> corners = new ArrayList<>();
            return new class_4588() {
                public class_4588 method_22918(Matrix4f pose, float x, float y, float z) {
                    corners.add(pose.transformPosition(new Vector3f(x, y, z)));
                    if (corners.size() == 4) {
                        quads.add(new Quad(renderType, List.copyOf(corners)));
                        corners.clear();
                    }
                    return this;
                }

                public class_4588 method_1336(int red, int green, int blue, int alpha) {
                    return this;
                }

                public class_4588 method_22913(float u, float v) {
                    return this;
                }

                public class_4588 method_22922(int overlay) {
                    return this;
                }

                public class_4588 method_60803(int light) {
                    return this;
                }

                public class_4588 method_22914(float x, float y, float z) {
                    return this;
                }
            };
        }
    }
}

// Stand-in for the game's client (not served here; a renderer is not rebuilt): Font, 6 units a character and 9 a line, under the runtime name the mod is written against.
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text.length() * 6;
    }

    /** Draws into a recorder: the text, where its start lands under the pose, and its colour. */
    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f pose, class_4597 buffers, class_6415 mode, int background, int packedLight) {
        if (buffers instanceof class_4597.Recorder recorder) {
            Vector3f at = pose.transformPosition(new Vector3f(x, y, 0.0f));
            recorder.texts.add(new class_4597.Recorder.Text(text, at.x, at.y, color));
        }
        return (int) x + method_1727(text);
    }

    public enum class_6415 {
        field_33993
    }
}

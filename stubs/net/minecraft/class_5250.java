// Stand-in for the game (not served here): MutableComponent, under the runtime name the mod is written against.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A text with a style and appended siblings, each keeping its own style. */
public class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = class_2583.field_24360;
    private final List<class_5250> siblings = new ArrayList<>();

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_10852(class_2561 sibling) {
        // The cast means only a class_5250 can be appended, while the game's append takes any
        // component.
        siblings.add((class_5250) sibling);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        // Only the colour is taken from the formatting; the game also applies styles such as bold
        // or italic.
        return method_27696(style.method_36139(formatting.color()));
    }

    public class_5250 method_27696(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    public class_2487 toTag() {
        class_2487 tag = new class_2487();
        tag.method_10582("text", text);
        if (style.getColor() != null) tag.method_10569("color", style.getColor());
        class_2499 extra = new class_2499();
        siblings.forEach(s -> extra.add(s.toTag()));
        tag.method_10566("extra", extra);
        return tag;
    }

    public static class_5250 fromTag(class_2487 tag) {
        class_5250 out = new class_5250(tag.method_10558("text"));
        if (tag.method_10545("color")) out.method_27696(class_2583.field_24360.method_36139(tag.method_10550("color")));
        class_2499 extra = tag.method_10554("extra", 10);
        for (int i = 0; i < extra.size(); i++) out.method_10852(fromTag(extra.method_10602(i)));
        return out;
    }
}

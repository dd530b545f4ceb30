/*
 * Collects drawables with their insets and sizes, then makes one LayerDrawable whose layers follow
 * the order of the add() calls. Each setter changes only the latest layer, so
 * add(a).inset(...).add(b).width(...) sizes b alone.
 */
package com.calverex.smart.drawable.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a LayerDrawable layer by layer: add() starts a layer, inset/width/height set the last
 * added one.
 */
public class LayerDrawableBuilder {

    private static final class Layer {
        final Drawable drawable;
        int left, top, right, bottom;
        /**
         * -1 marks a size left unset; in build() that direction keeps the drawable's own size.
         */
        int width = -1, height = -1;

        Layer(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    private final List<Layer> layers = new ArrayList<>();

    public LayerDrawableBuilder add(Drawable drawable) {
        layers.add(new Layer(drawable));
        return this;
    }

    public LayerDrawableBuilder inset(int left, int top, int right, int bottom) {
        Layer layer = last();
        layer.left = left;
        layer.top = top;
        layer.right = right;
        layer.bottom = bottom;
        return this;
    }

    public LayerDrawableBuilder width(int width) {
        last().width = width;
        return this;
    }

    public LayerDrawableBuilder height(int height) {
        last().height = height;
        return this;
    }

    public LayerDrawable build() {
        Drawable[] drawables = new Drawable[layers.size()];
        for (int i = 0; i < drawables.length; i++) {
            drawables[i] = layers.get(i).drawable;
        }
        LayerDrawable result = new LayerDrawable(drawables);
        for (int i = 0; i < drawables.length; i++) {
            Layer layer = layers.get(i);
            // Insets are always set, and they are 0 on every side when inset() was never called.
            result.setLayerInset(i, layer.left, layer.top, layer.right, layer.bottom);
            // Only sized when a size was given; with width 48 and height -1, setLayerSize(i, 48,
            // -1) fixes the width and leaves the height unset.
            if (layer.width >= 0 || layer.height >= 0) {
                result.setLayerSize(i, layer.width, layer.height);
            }
        }
        return result;
    }

    private Layer last() {
        if (layers.isEmpty()) {
            // A setter called before any add() has no layer to change.
            throw new IllegalStateException("add a drawable first");
        }
        return layers.get(layers.size() - 1);
    }
}

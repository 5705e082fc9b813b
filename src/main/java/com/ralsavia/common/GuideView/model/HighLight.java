package com.ralsavia.common.GuideView.model;

import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The interface Hightlight.
 */

public interface HighLight {

    /**
     * May return null, so callers must check before reading any options.
     */
    @Nullable
    HighlightOptions getOptions();

    /**
     * Get the rect of hightlight view in the root layout.
     *
     * @param parent the root layout of this activity
     * @return the rect
     */
    RectF getRectF(View parent);

    /**
     * Get shape enum.
     *
     * @return the shape
     */
    Shape getShape();

    /**
     * The enum Shape.
     */
    enum Shape {
        /**
         * Selects the outline that is drawn. getRadius() and getRound() supply the sizes for the
         * rounded shapes.
         */
        CIRCLE,
        RECTANGLE,
        OVAL,
        ROUND_RECTANGLE
    }

    /**
     * Get the radius of the round hightlight shape
     *
     * @return the radius
     */
    float getRadius();

    /**
     * Get the round of the round hightlight shape
     *
     * @return the round
     */
    int getRound();
}

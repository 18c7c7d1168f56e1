/*
 * Draws one line of text in a host view and animates it between an expanded and a collapsed
 * placement, each with its own bounds, gravity, size, color and typeface. Property setters store a
 * value and call recalculate; once the view has a nonzero size, recalculate fixes the draw origins
 * for both ends in calculateBaseOffsets and then interpolates position, size, color and shadow for
 * the stored expansion fraction. Text is laid out only at one of the two end sizes, and sizes in
 * between come from scaling the canvas in draw, or from scaling a cached bitmap of the expanded
 * text below API 18. The bounds setters only mark the bounds as changed and check that they are
 * usable, so callers must call recalculate afterwards for new bounds to move the text.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.animation.AnimationUtils;
import android.support.v4.math.MathUtils;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.TintTypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

public final class CollapsingTextHelper {
    /**
     * True below JELLY_BEAN_MR2 (API 18); applyTextSize reads it to choose bitmap drawing for
     * scaled text.
     */
    private static final boolean IS_PRE_API_18;
    private static final Paint debugPaint;
    static {
        boolean isPreApi18;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            isPreApi18 = false;
        } else {
            isPreApi18 = true;
        }

        IS_PRE_API_18 = isPreApi18;
        debugPaint = null;
        if (debugPaint != null) {
            debugPaint.setAntiAlias(true);
            debugPaint.setColor(Color.MAGENTA);
        }

    }

    /**
     * Set by either bounds setter and cleared by calculateTextParams once a positive width is
     * available, so the next layout re-ellipsizes the text for the new width.
     */
    private boolean boundsChanged;
    private final Rect collapsedBounds;
    private float collapsedDrawX;
    private float collapsedDrawY;
    /**
     * Written only by calculateBounds; draw paints nothing while it is false.
     */
    private boolean boundsValid;
    private float collapsedShadowDy;
    private float collapsedShadowDx;
    private final Rect expandedBounds;
    /**
     * Baseline origin that draw uses, moved between the expanded and collapsed origins by
     * interpolate.
     */
    private float currentDrawX;
    private float currentDrawY;
    private int collapsedShadowColor;
    private float collapsedShadowRadius;
    private Interpolator textSizeInterpolator;
    private ColorStateList collapsedTextColor;
    private int expandedGravity;
    private float expandedTextSize;
    private ColorStateList expandedTextColor;
    private float expandedShadowRadius;
    private Interpolator positionInterpolator;
    private CharSequence text;
    private float currentTextSize;
    private int[] stateSet;
    private boolean isRtl;
    private Bitmap expandedTexture;
    /**
     * The text ellipsized to the available width at the current end size; null forces
     * calculateTextParams to rebuild it.
     */
    private CharSequence displayedText;
    private final TextPaint textPaint;
    private float expandedShadowDx;
    private Typeface expandedTypeface;
    private Typeface collapsedTypeface;
    private Paint texturePaint;
    private float expandedShadowDy;
    private Typeface currentTypeface;
    private final View view;
    private int expandedShadowColor;
    private boolean useTexture;
    /**
     * Ratio of the requested size to the laid-out size; 1 whenever the requested size matches an
     * end size.
     */
    private float textScale;
    private final RectF currentBounds;
    private float textureDescent;
    private float collapsedTextSize;
    private int collapsedGravity;
    private float textureAscent;
    private float expandedDrawX;
    private float expandedDrawY;
    /**
     * Clamped to 0..1, where 0 is the expanded placement and 1 the collapsed one.
     */
    private float expansionFraction;

    public CollapsingTextHelper(View view) {
        // Both sizes start at 15 px.
        this.expandedGravity = Gravity.CENTER_VERTICAL;
        this.collapsedGravity = Gravity.CENTER_VERTICAL;
        this.expandedTextSize = 15.0F;
        this.collapsedTextSize = 15.0F;
        this.view = view;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        this.collapsedBounds = new Rect();
        this.expandedBounds = new Rect();
        this.currentBounds = new RectF();
    }

    /**
     * The interpolator reshapes the fraction before the linear blend, and a null interpolator
     * leaves it linear; for example 10 to 20 at 0.25 with no interpolator gives 12.5.
     */
    private static float lerp(float startValue, float endValue, float fraction, Interpolator interpolator) {
        float interpolatedFraction = fraction;
        if(interpolator != null) {
            interpolatedFraction = interpolator.getInterpolation(fraction);
        }

        return AnimationUtils.lerp(startValue, endValue, interpolatedFraction);
    }

    /**
     * Blends each ARGB channel separately, weighting color2 by ratio and truncating; red 255 and
     * red 0 at ratio 0.5 give 127.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        float inverseRatio = 1.0F - ratio;
        return Color.argb((int)(Color.alpha(color1) * inverseRatio + Color.alpha(color2) * ratio), (int)(Color.red(color1) * inverseRatio + Color.red(color2) * ratio), (int)(Color.green(color1) * inverseRatio + Color.green(color2) * ratio), (int)(Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio));
    }

    /**
     * The 0.001 tolerance lets a size produced by lerp at an end of the animation count as that
     * end size despite float rounding.
     */
    private static boolean approximatelyEqual(float value1, float value2) {
        boolean equal;
        if(Math.abs(value1 - value2) < 0.001F) {
            equal = true;
        } else {
            equal = false;
        }

        return equal;
    }

    private static boolean rectEquals(Rect rect, int left, int top, int right, int bottom) {
        boolean equal;
        if(rect.left == left && rect.top == top && rect.right == right && rect.bottom == bottom) {
            equal = true;
        } else {
            equal = false;
        }

        return equal;
    }

    /**
     * Null-safe comparison: null against null is unchanged, null against a typeface is changed,
     * and two typefaces are compared with equals.
     */
    private boolean typefaceChanged(Typeface oldTypeface, Typeface newTypeface) {
        boolean changed;
        if(oldTypeface != null && !oldTypeface.equals(newTypeface) || oldTypeface == null && newTypeface != null) {
            changed = true;
        } else {
            changed = false;
        }

        return changed;
    }

    /**
     * The first strong character in the text decides, and the view's layout direction applies
     * only when the text has none.
     */
    private boolean calculateIsRtl(CharSequence text) {
        boolean defaultIsRtl = ViewCompat.getLayoutDirection(this.view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        return (defaultIsRtl ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL : TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR)
                .isRtl(text, 0, text.length());
    }

    /**
     * The order matters: the draw origin is set first, then applyTextSize re-lays out the text and
     * may build the texture, then the paint color is set. getCurrentExpandedColor dereferences
     * expandedTextColor, and collapsedTextColor is also read when the two differ, so both must be
     * set before this runs; the same instance for both skips blending.
     */
    private void interpolate(float fraction) {
        this.interpolateBounds(fraction);
        this.currentDrawX = lerp(this.expandedDrawX, this.collapsedDrawX, fraction, this.positionInterpolator);
        this.currentDrawY = lerp(this.expandedDrawY, this.collapsedDrawY, fraction, this.positionInterpolator);
        this.applyTextSize(lerp(this.expandedTextSize, this.collapsedTextSize, fraction, this.textSizeInterpolator));
        if(this.expandedTextColor != this.collapsedTextColor) {
            this.textPaint.setColor(blendColors(this.getCurrentExpandedColor(), this.getCurrentCollapsedColor(), fraction));
        } else {
            this.textPaint.setColor(this.getCurrentExpandedColor());
        }

        this.textPaint.setShadowLayer(lerp(this.collapsedShadowRadius, this.expandedShadowRadius, fraction, null), lerp(this.collapsedShadowDx, this.expandedShadowDx, fraction, null), lerp(this.collapsedShadowDy, this.expandedShadowDy, fraction, null), blendColors(this.collapsedShadowColor, this.expandedShadowColor, fraction));
        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    /**
     * Moves the current rectangle with the same position interpolator as the draw origin.
     */
    private void interpolateBounds(float fraction) {
        this.currentBounds.left = lerp(this.expandedBounds.left, this.collapsedBounds.left, fraction, this.positionInterpolator);
        this.currentBounds.top = lerp(this.expandedDrawY, this.collapsedDrawY, fraction, this.positionInterpolator);
        this.currentBounds.right = lerp(this.expandedBounds.right, this.collapsedBounds.right, fraction, this.positionInterpolator);
        this.currentBounds.bottom = lerp(this.expandedBounds.bottom, this.collapsedBounds.bottom, fraction, this.positionInterpolator);
    }

    /**
     * Reads only android:fontFamily from the style and returns null when it is absent; the finally
     * block recycles the TypedArray even on that early return.
     */
    private Typeface loadTypefaceFromAppearance(int resId) {
        TypedArray attributes = this.view.getContext().obtainStyledAttributes(resId, new int[]{android.R.attr.fontFamily});

        Typeface typeface;
        try {
            String family = attributes.getString(0);
            if(family == null) {
                return null;
            }

            typeface = Typeface.create(family, Typeface.NORMAL);
        } finally {
            attributes.recycle();
        }

        return typeface;
    }

    /**
     * Below API 18 any scale other than 1 switches draw to the bitmap, which ensureTexture builds
     * only when none is cached.
     */
    private void applyTextSize(float textSize) {
        this.calculateTextParams(textSize);
        boolean shouldUseTexture;
        if(IS_PRE_API_18 && this.textScale != 1.0F) {
            shouldUseTexture = true;
        } else {
            shouldUseTexture = false;
        }

        this.useTexture = shouldUseTexture;
        if(this.useTexture) {
            this.ensureTexture();
        }

        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    /**
     * Does nothing while text is null. A size that matches the collapsed size is laid out at that
     * size with scale 1; any other size is laid out at the expanded size, and textScale carries
     * the difference to draw.
     */
    private void calculateTextParams(float textSize) {
        if(this.text != null) {
            float collapsedWidth = this.collapsedBounds.width();
            float expandedWidth = this.expandedBounds.width();
            float availableWidth;
            float newTextSize;
            boolean updateDrawText;
            // The collapsed end uses the collapsed width and typeface with no scaling.
            if(approximatelyEqual(textSize, this.collapsedTextSize)) {
                newTextSize = this.collapsedTextSize;
                this.textScale = 1.0F;
                if(this.typefaceChanged(this.currentTypeface, this.collapsedTypeface)) {
                    this.currentTypeface = this.collapsedTypeface;
                    updateDrawText = true;
                } else {
                    updateDrawText = false;
                }

                availableWidth = collapsedWidth;
            } else {
                // Sizes between the ends reuse the expanded layout, so the string does not change
                // mid-animation, only its scale does.
                newTextSize = this.expandedTextSize;
                updateDrawText = false;
                if(this.typefaceChanged(this.currentTypeface, this.expandedTypeface)) {
                    this.currentTypeface = this.expandedTypeface;
                    updateDrawText = true;
                }

                if(approximatelyEqual(textSize, this.expandedTextSize)) {
                    this.textScale = 1.0F;
                } else {
                    this.textScale = textSize / this.expandedTextSize;
                }

                // The width is chosen so the expanded text still fits the collapsed bounds after
                // scaling: expanded 30, collapsed 15, expanded width 400 and collapsed width 150
                // give ratio 0.5; 400 * 0.5 = 200 exceeds 150, so the width is min(300, 400) =
                // 300, which scales down to 150.
                float textSizeRatio = this.collapsedTextSize / this.expandedTextSize;
                if(expandedWidth * textSizeRatio > collapsedWidth) {
                    availableWidth = Math.min(collapsedWidth / textSizeRatio, expandedWidth);
                } else {
                    availableWidth = expandedWidth;
                }
            }

            // With no usable width the size and boundsChanged are left alone, so a later call with
            // real bounds still sees the change.
            if(availableWidth > 0.0F) {
                if(this.currentTextSize == newTextSize && !this.boundsChanged && !updateDrawText) {
                    updateDrawText = false;
                } else {
                    updateDrawText = true;
                }

                this.currentTextSize = newTextSize;
                this.boundsChanged = false;
            }

            // The paint is only updated when the string must be rebuilt, so otherwise the paint
            // keeps its previous size and typeface.
            if(this.displayedText == null || updateDrawText) {
                this.textPaint.setTextSize(this.currentTextSize);
                this.textPaint.setTypeface(this.currentTypeface);
                TextPaint paint = this.textPaint;
                // Linear text keeps glyph advances proportional while the canvas scales the text.
                if(this.textScale != 1.0F) {
                    paint.setLinearText(true);
                } else {
                    paint.setLinearText(false);
                }

                // The text is cut at its end to fit; direction is recomputed only when the visible
                // string actually changes.
                CharSequence ellipsized = TextUtils.ellipsize(this.text, this.textPaint, availableWidth, TextUtils.TruncateAt.END);
                if(!TextUtils.equals(ellipsized, this.displayedText)) {
                    this.displayedText = ellipsized;
                    this.isRtl = this.calculateIsRtl(this.displayedText);
                }
            }

        }
    }

    private void recalculateInterpolation() {
        this.interpolate(this.expansionFraction);
    }

    /**
     * Uses the drawable state from setState when one was given; a state with no match in the list
     * yields 0, which is transparent.
     */
    private int getCurrentCollapsedColor() {
        int color;
        if(this.stateSet != null) {
            color = this.collapsedTextColor.getColorForState(this.stateSet, 0);
        } else {
            color = this.collapsedTextColor.getDefaultColor();
        }

        return color;
    }

    private int getCurrentExpandedColor() {
        int color;
        if(this.stateSet != null) {
            color = this.expandedTextColor.getColorForState(this.stateSet, 0);
        } else {
            color = this.expandedTextColor.getDefaultColor();
        }

        return color;
    }

    /**
     * Each end is laid out in turn so the paint has that end's size when the width is measured and
     * the baseline is placed. Finally the texture is dropped and the size from before the call is
     * restored.
     */
    private void calculateBaseOffsets() {
        float oldTextSize = this.currentTextSize;
        this.calculateTextParams(this.collapsedTextSize);
        float width;
        if(this.displayedText != null) {
            width = this.textPaint.measureText(this.displayedText, 0, this.displayedText.length());
        } else {
            width = 0.0F;
        }

        // Gravity is resolved against the direction of the displayed text rather than the view, so
        // START gravity on right-to-left text resolves to the right edge.
        int gravity = GravityCompat.getAbsoluteGravity(this.collapsedGravity, this.isRtl ? ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR);
        float position;
        // Any vertical gravity other than top and bottom centers.
        // Ascent is negative, so top minus ascent puts the glyph tops at the edge. Centering
        // example: ascent -20 and descent 5 put the baseline at centerY + 7.5.
        switch(gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                this.collapsedDrawY = this.collapsedBounds.top - this.textPaint.ascent();
                break;
            case Gravity.BOTTOM:
                this.collapsedDrawY = this.collapsedBounds.bottom;
                break;
            default:
                float descent = this.textPaint.descent();
                float ascent = this.textPaint.ascent();
                this.collapsedDrawY = this.collapsedBounds.centerY() + ((descent - ascent) / 2.0F - this.textPaint.descent());
        }

        // Any other horizontal gravity aligns left.
        switch(GravityCompat.RELATIVE_HORIZONTAL_GRAVITY_MASK & gravity) {
            // Centering subtracts half the text width: centerX 200 and width 100 give a draw x of
            // 150.
            case Gravity.CENTER_HORIZONTAL:
                position = this.collapsedBounds.centerX();
                width /= 2.0F;
                this.collapsedDrawX = position - width;
                break;
            case Gravity.LEFT:
            case GravityCompat.START:
                this.collapsedDrawX = this.collapsedBounds.left;
                break;
            case Gravity.RIGHT:
                // The text ends at the right edge: right 300 and width 80 give a draw x of 220.
                this.collapsedDrawX = this.collapsedBounds.right - width;
                break;
            default:
                this.collapsedDrawX = this.collapsedBounds.left;
        }

        // The expanded end follows the same vertical and horizontal rules with its own bounds and
        // gravity.
        this.calculateTextParams(this.expandedTextSize);
        if(this.displayedText != null) {
            width = this.textPaint.measureText(this.displayedText, 0, this.displayedText.length());
        } else {
            width = 0.0F;
        }

        gravity = GravityCompat.getAbsoluteGravity(this.expandedGravity, this.isRtl ? ViewCompat.LAYOUT_DIRECTION_RTL : ViewCompat.LAYOUT_DIRECTION_LTR);
        switch(gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                this.expandedDrawY = this.expandedBounds.top - this.textPaint.ascent();
                break;
            case Gravity.BOTTOM:
                this.expandedDrawY = this.expandedBounds.bottom;
                break;
            default:
                float descent = this.textPaint.descent();
                float ascent = this.textPaint.ascent();
                this.expandedDrawY = this.expandedBounds.centerY() + ((descent - ascent) / 2.0F - this.textPaint.descent());
        }

        switch(GravityCompat.RELATIVE_HORIZONTAL_GRAVITY_MASK & gravity) {
            case Gravity.CENTER_HORIZONTAL:
                position = this.expandedBounds.centerX();
                width /= 2.0F;
                this.expandedDrawX = position - width;
                break;
            case Gravity.LEFT:
            case GravityCompat.START:
                this.expandedDrawX = this.expandedBounds.left;
                break;
            case Gravity.RIGHT:
                this.expandedDrawX = this.expandedBounds.right - width;
                break;
            default:
                this.expandedDrawX = this.expandedBounds.left;
        }

        // Offsets or the visible string may have changed, so the cached bitmap is dropped before
        // applyTextSize re-applies the earlier size and builds a new bitmap if it is still needed.
        this.clearTexture();
        this.applyTextSize(oldTextSize);
    }

    /**
     * Builds the bitmap once until clearTexture drops it, and only when the expanded bounds and
     * the displayed text are both non-empty; interpolate(0) first loads the expanded size, color
     * and shadow into the paint.
     */
    private void ensureTexture() {
        if(this.expandedTexture == null && !this.expandedBounds.isEmpty() && !TextUtils.isEmpty(this.displayedText)) {
            this.interpolate(0.0F);
            this.textureAscent = this.textPaint.ascent();
            this.textureDescent = this.textPaint.descent();
            int width = Math.round(this.textPaint.measureText(this.displayedText, 0, this.displayedText.length()));
            int height = Math.round(this.textureDescent - this.textureAscent);
            if(width > 0 && height > 0) {
                // The bitmap is exactly one line tall and the baseline sits at height minus
                // descent: ascent -20 and descent 5 give a height of 25 and a baseline at 20.
                this.expandedTexture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                (new Canvas(this.expandedTexture)).drawText(this.displayedText, 0, this.displayedText.length(), 0.0F, height - this.textPaint.descent(), this.textPaint);
                if(this.texturePaint == null) {
                    // Filtering smooths the bitmap while it is scaled.
                    this.texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                }
            }

        }
    }

    /**
     * Recycling frees the bitmap's pixels; the field is nulled so ensureTexture builds a new one.
     */
    private void clearTexture() {
        if(this.expandedTexture != null) {
            this.expandedTexture.recycle();
            this.expandedTexture = null;
        }

    }

    /**
     * Both rectangles need a positive width and height; a single zero-sized rectangle stops draw.
     */
    void calculateBounds() {
        boolean setBounds;
        if(this.collapsedBounds.width() > 0 && this.collapsedBounds.height() > 0 && this.expandedBounds.width() > 0 && this.expandedBounds.height() > 0) {
            setBounds = true;
        } else {
            setBounds = false;
        }

        this.boundsValid = setBounds;
    }

    /**
     * An unchanged value skips the recalculation.
     */
    public void setExpandedTextSize(float textSize) {
        if(this.expandedTextSize != textSize) {
            this.expandedTextSize = textSize;
            this.recalculate();
        }

    }

    public void setExpandedGravity(int gravity) {
        if(this.expandedGravity != gravity) {
            this.expandedGravity = gravity;
            this.recalculate();
        }

    }

    /**
     * Only marks the change and checks validity; positions update on the next recalculate.
     */
    public void setExpandedBounds(int left, int top, int right, int bottom) {
        if(!rectEquals(this.expandedBounds, left, top, right, bottom)) {
            this.expandedBounds.set(left, top, right, bottom);
            this.boundsChanged = true;
            this.calculateBounds();
        }

    }

    public void setExpandedTextColor(ColorStateList textColor) {
        if(this.expandedTextColor != textColor) {
            this.expandedTextColor = textColor;
            this.recalculate();
        }

    }

    /**
     * The save and restoreToCount pair keeps the scale from leaking into the host view's later
     * drawing.
     */
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        if(this.displayedText != null && this.boundsValid) {
            float x = this.currentDrawX;
            float y = this.currentDrawY;
            boolean drawTexture;
            if(this.useTexture && this.expandedTexture != null) {
                drawTexture = true;
            } else {
                drawTexture = false;
            }

            float ascent;
            if(drawTexture) {
                // The bitmap is placed by its top edge while text is drawn from its baseline, so
                // the stored ascent, scaled, shifts y up to the top of the glyphs.
                ascent = this.textureAscent * this.textScale;
            } else {
                ascent = this.textPaint.ascent() * this.textScale;
                this.textPaint.descent();
            }

            if(drawTexture) {
                y += ascent;
            }

            // Scaling around the draw origin keeps that point fixed, so the text shrinks toward
            // its start.
            if(this.textScale != 1.0F) {
                canvas.scale(this.textScale, this.textScale, x, y);
            }

            if(drawTexture) {
                canvas.drawBitmap(this.expandedTexture, x, y, this.texturePaint);
            } else {
                canvas.drawText(this.displayedText, 0, this.displayedText.length(), x, y, this.textPaint);
            }
        }

        canvas.restoreToCount(saveCount);
    }

    public void setCollapsedTypeface(Typeface typeface) {
        if(this.typefaceChanged(this.collapsedTypeface, typeface)) {
            this.collapsedTypeface = typeface;
            this.recalculate();
        }

    }

    public void setTextSizeInterpolator(Interpolator interpolator) {
        this.textSizeInterpolator = interpolator;
        this.recalculate();
    }

    /**
     * A null argument always passes the check; otherwise an equal text is ignored. A new text
     * discards the ellipsized string and the bitmap before the recalculation.
     */
    public void setText(CharSequence text) {
        if(text == null || !text.equals(this.text)) {
            this.text = text;
            this.displayedText = null;
            this.clearTexture();
            this.recalculate();
        }

    }

    /**
     * The state is stored in every case, but only a stateful text color triggers a recalculation,
     * and the return value reports whether that happened.
     */
    public final boolean setState(int[] state) {
        this.stateSet = state;
        if(this.isStateful()) {
            this.recalculate();
            return true;
        } else {
            return false;
        }
    }

    public int getExpandedGravity() {
        return this.expandedGravity;
    }

    /**
     * Values outside the range are clamped, so 1.3 becomes 1; an unchanged value skips the work.
     */
    public void setExpansionFraction(float fraction) {
        fraction = MathUtils.clamp(fraction, 0.0F, 1.0F);
        if(fraction != this.expansionFraction) {
            this.expansionFraction = fraction;
            this.recalculateInterpolation();
        }

    }

    public void setCollapsedGravity(int gravity) {
        if(this.collapsedGravity != gravity) {
            this.collapsedGravity = gravity;
            this.recalculate();
        }

    }

    public void setCollapsedBounds(int left, int top, int right, int bottom) {
        if(!rectEquals(this.collapsedBounds, left, top, right, bottom)) {
            this.collapsedBounds.set(left, top, right, bottom);
            this.boundsChanged = true;
            this.calculateBounds();
        }

    }

    public void setCollapsedTextColor(ColorStateList textColor) {
        if(this.collapsedTextColor != textColor) {
            this.collapsedTextColor = textColor;
            this.recalculate();
        }

    }

    public void setExpandedTypeface(Typeface typeface) {
        if(this.typefaceChanged(this.expandedTypeface, typeface)) {
            this.expandedTypeface = typeface;
            this.recalculate();
        }

    }

    public void setPositionInterpolator(Interpolator interpolator) {
        this.positionInterpolator = interpolator;
        this.recalculate();
    }

    public int getCollapsedGravity() {
        return this.collapsedGravity;
    }

    /**
     * Color and size are replaced only when the appearance defines them, and the size is read as
     * whole pixels. The typeface is read only on API 16 and up and becomes null when the style has
     * no font family.
     */
    public void setCollapsedTextAppearance(int resId) {
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(this.view.getContext(), resId, android.support.design.R.styleable.TextAppearance);
        if(attributes.hasValue(android.support.design.R.styleable.TextAppearance_android_textColor)) {
            this.collapsedTextColor = attributes.getColorStateList(android.support.design.R.styleable.TextAppearance_android_textColor);
        }

        if(attributes.hasValue(android.support.design.R.styleable.TextAppearance_android_textSize)) {
            this.collapsedTextSize = attributes.getDimensionPixelSize(android.support.design.R.styleable.TextAppearance_android_textSize, (int)this.collapsedTextSize);
        }

        this.expandedShadowColor = attributes.getColor(android.support.design.R.styleable.TextAppearance_android_shadowColor, 0);
        this.expandedShadowDx = attributes.getFloat(android.support.design.R.styleable.TextAppearance_android_shadowDx, 0.0F);
        this.expandedShadowDy = attributes.getFloat(android.support.design.R.styleable.TextAppearance_android_shadowDy, 0.0F);
        this.expandedShadowRadius = attributes.getFloat(android.support.design.R.styleable.TextAppearance_android_shadowRadius, 0.0F);
        attributes.recycle();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.collapsedTypeface = this.loadTypefaceFromAppearance(resId);
        }

        this.recalculate();
    }

    /**
     * Unlike the single setters this always recalculates, even when the typeface is unchanged.
     */
    public void setAllTypefaces(Typeface typeface) {
        this.expandedTypeface = typeface;
        this.collapsedTypeface = typeface;
        this.recalculate();
    }

    /**
     * A missing typeface is reported as the platform default.
     */
    public Typeface getCollapsedTypeface() {
        Typeface typeface;
        if(this.collapsedTypeface != null) {
            typeface = this.collapsedTypeface;
        } else {
            typeface = Typeface.DEFAULT;
        }

        return typeface;
    }

    public void setExpandedTextAppearance(int resId) {
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(this.view.getContext(), resId, android.support.design.R.styleable.TextAppearance);
        if(attributes.hasValue(android.support.design.R.styleable.TextAppearance_android_textColor)) {
            this.expandedTextColor = attributes.getColorStateList(android.support.design.R.styleable.TextAppearance_android_textColor);
        }

        if(attributes.hasValue(android.support.design.R.styleable.TextAppearance_android_textSize)) {
            this.expandedTextSize = attributes.getDimensionPixelSize(android.support.design.R.styleable.TextAppearance_android_textSize, (int)this.expandedTextSize);
        }

        this.collapsedShadowColor = attributes.getColor(android.support.design.R.styleable.TextAppearance_android_shadowColor, 0);
        this.collapsedShadowDx = attributes.getFloat(android.support.design.R.styleable.TextAppearance_android_shadowDx, 0.0F);
        this.collapsedShadowDy = attributes.getFloat(android.support.design.R.styleable.TextAppearance_android_shadowDy, 0.0F);
        this.collapsedShadowRadius = attributes.getFloat(android.support.design.R.styleable.TextAppearance_android_shadowRadius, 0.0F);
        attributes.recycle();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.expandedTypeface = this.loadTypefaceFromAppearance(resId);
        }

        this.recalculate();
    }

    public Typeface getExpandedTypeface() {
        Typeface typeface;
        if(this.expandedTypeface != null) {
            typeface = this.expandedTypeface;
        } else {
            typeface = Typeface.DEFAULT;
        }

        return typeface;
    }

    /**
     * True when either text color changes with drawable state; a null color counts as not
     * stateful.
     */
    final boolean isStateful() {
        return this.expandedTextColor != null && this.expandedTextColor.isStateful()
                || this.collapsedTextColor != null && this.collapsedTextColor.isStateful();
    }

    public float getExpansionFraction() {
        return this.expansionFraction;
    }

    public float getExpandedTextSize() {
        return this.expandedTextSize;
    }

    /**
     * Skipped until the view has been laid out with a nonzero size; values set earlier only take
     * effect on a later call.
     */
    public void recalculate() {
        if(this.view.getHeight() > 0 && this.view.getWidth() > 0) {
            this.calculateBaseOffsets();
            this.recalculateInterpolation();
        }

    }

    public CharSequence getText() {
        return this.text;
    }

    public ColorStateList getExpandedTextColor() {
        return this.expandedTextColor;
    }
}

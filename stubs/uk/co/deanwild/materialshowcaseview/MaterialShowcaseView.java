// Stand-in for the MaterialShowcaseView library (not served by Maven Central): a mask over the activity with a
// hole on the target, a title, a text and a dismiss word; it tells its listener when shown and when dismissed.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builder setters write straight into the view's fields, and build returns that same view, so
 * every setter must run before show. show reads the target's window position once, stacks the
 * title, content and dismiss texts on the half away from the target, adds the view over the decor
 * view with a fade-in, then calls onShowcaseDisplayed. dispatchDraw cuts the hole with an even-odd
 * path (a circle spans the target's longer side). hide reports onShowcaseDismissed only while the
 * view is still attached. A touch on a touchable target returns false so it passes through.
 */
public class MaterialShowcaseView extends FrameLayout {
    private final Rect targetRect = new Rect();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private String titleText;
    private String contentText;
    private String dismissText;
    private boolean dismissOnTouch;
    private boolean targetTouchable;
    private boolean dismissOnTargetTouch;
    private boolean rectangleShape;
    private int titleTextColor;
    private int contentTextColor;
    private int dismissTextColor;
    private long fadeDuration;
    private IShowcaseListener listener;

    MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        targetRect.set(at[0], at[1], at[0] + target.getWidth(), at[1] + target.getHeight());
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        texts.setPadding(padding, padding, padding, padding);
        texts.addView(text(titleText, titleTextColor, 20));
        texts.addView(text(contentText, contentTextColor, 16));
        TextView dismiss = text(dismissText, dismissTextColor, 18);
        dismiss.setPadding(0, padding / 2, 0, 0);
        dismiss.setOnClickListener(view -> hide());
        texts.addView(dismiss);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                targetRect.centerY() < decor.getHeight() / 2 ? Gravity.BOTTOM : Gravity.TOP));
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setAlpha(0f);
        animate().alpha(1f).setDuration(fadeDuration);
        if (listener != null) {
            listener.onShowcaseDisplayed(this);
        }
    }

    private TextView text(String text, int color, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        return view;
    }

    private void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null) {
                listener.onShowcaseDismissed(this);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (rectangleShape) {
            mask.addRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, Path.Direction.CW);
        } else {
            mask.addCircle(targetRect.exactCenterX(), targetRect.exactCenterY(), Math.max(targetRect.width(), targetRect.height()) / 2f, Path.Direction.CW);
        }
        canvas.drawPath(mask, maskPaint);
        super.dispatchDraw(canvas);
    }

    /** A touch on the target reaches it when the target is touchable; either kind of touch may dismiss. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTarget = targetRect.contains((int) event.getX(), (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN && (onTarget ? dismissOnTargetTouch : dismissOnTouch)) {
            hide();
        }
        return !(onTarget && targetTouchable);
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setTitleText(String text) {
            view.titleText = text;
            return this;
        }

        public Builder setContentText(String text) {
            view.contentText = text;
            return this;
        }

        public Builder setDismissText(String text) {
            view.dismissText = text;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setTargetTouchable(boolean targetTouchable) {
            view.targetTouchable = targetTouchable;
            return this;
        }

        public Builder setDismissOnTargetTouch(boolean dismissOnTargetTouch) {
            view.dismissOnTargetTouch = dismissOnTargetTouch;
            return this;
        }

        public Builder setMaskColour(int colour) {
            view.maskPaint.setColor(colour);
            return this;
        }

        public Builder setContentTextColor(int color) {
            view.contentTextColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            view.titleTextColor = color;
            return this;
        }

        public Builder setDismissTextColor(int color) {
            view.dismissTextColor = color;
            return this;
        }

        public Builder withRectangleShape(boolean rectangle) {
            view.rectangleShape = rectangle;
            return this;
        }

        public Builder setFadeDuration(long duration) {
            view.fadeDuration = duration;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            view.listener = listener;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}

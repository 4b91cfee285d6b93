package com.alrinor.custom;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.alrinor.frame.FrameBaseActivity;

public class DetailGallery extends Gallery {

    public DetailGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    public DetailGallery(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public DetailGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    private Camera mCamera = new Camera();

    private int mCoveflowCenter;

    /**
     * Offsets are in pixels scaled by density, e.g. at density 2.0 they are 160 and 300.
     */
    private float moveWidth = 80 * FrameBaseActivity.displayMetrics.density;

    private float moveHeigth = 150 * FrameBaseActivity.displayMetrics.density;

    /**
     * Get the center of the coverflow.
     * 
     * @return The center of this Coverflow.
     */
    private int getCenterOfCoverflow() {
        return getWidth() / 2;
    }

    /**
     * Get the center of the given child view.
     * 
     * @param view
     *            The view to get the center from.
     * 
     * @return The center of the given view.
     */
    private int getCenterOfView(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    /**
     * {@inheritDoc}
     * 
     * @see #setStaticTransformationsEnabled(boolean)
     */
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        final int childCenter = getCenterOfView(child);
        int distance;
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        // The centred child keeps the cleared identity matrix, so it is drawn unchanged.
        if (childCenter == mCoveflowCenter) {

        } else {
            distance = mCoveflowCenter - childCenter;
            if (distance < 0) {
                distance = -distance;
            }
            transformImageBitmap(child, t, distance);
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The centre is read before the base call, so it follows the new width only when getWidth
        // already reports it.
        mCoveflowCenter = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Move the child along the z axis by its distance from the center
     * 
     * @param child
     *            the child view being transformed
     * @param t
     *            transformation
     * @param rotationAngle
     *            the distance of the child from the center
     */
    private void transformImageBitmap(View child, Transformation t, int rotationAngle) {
        mCamera.save();
        final Matrix imageMatrix = t.getMatrix();
        rotationAngle = Math.abs(rotationAngle);
        // The distance from the centre in pixels becomes z depth, so a child 100 px off centre is
        // pushed 100 units back and drawn smaller.
        mCamera.translate(0.0f, 0.0f, rotationAngle);
        mCamera.getMatrix(imageMatrix);
        // These translations move the pivot of the depth scaling to (moveWidth, moveHeigth)
        // instead of the child's top-left corner.
        imageMatrix.preTranslate(-moveWidth, -moveHeigth);

        imageMatrix.postTranslate(moveWidth, moveHeigth);
        // Restores the shared camera so one child's translation never carries over to the next.
        mCamera.restore();
    }

}

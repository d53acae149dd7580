/*
 * Turns a view gray or back to its normal colors by rendering it through a hardware layer whose
 * paint carries a saturation color filter.
 */
package com.drabetro.cloud.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * 添加灰度工具类
 */
public class ViewGrayscaleUtils {
    /**
     * 处理灰度
     *
     * @param view 需要灰度的View
     * @param isHave 为1时置灰，否则恢复原色
     */
    public static void applyGrayscale(View view, int isHave) {
        if (view == null) {
            return;
        }
        Paint grayPaint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 maps each color to gray, while 1 is the identity matrix that restores the
        // original colors.
        colorMatrix.setSaturation(isHave == 1 ? 0f : 1f);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The layer paint's filter applies to everything the view draws, including its children.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
    }
}

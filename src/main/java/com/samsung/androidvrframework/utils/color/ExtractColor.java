package com.samsung.androidvrframework.utils.color;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.model.Vector3;

/**
 * Extracts dominant or proximous color from given Bitmap and returns it
 */
public class ExtractColor {
    private static final String TAG = "ExtractColor";

    /**
     * Comparisons use the packed signed int. With alpha 255 on both sides, red decides first, e.g.
     * 0xffc90000 counts as above LIMITED_COLOR.
     */
    private static final int LIMITED_COLOR = Color.argb(255, 200, 200, 200);

    /**
     * The fallback is half transparent, unlike every computed color.
     */
    private static int fallbackColor = Color.argb(127, 110, 110, 110);

    /**
     * Extracts dominant color from given Bitmap.
     * The average color of the given rows, moved halfway toward the lowest channel values, is used.
     *
     * @param bitmap : input bitmap file
     * @param startRatio : first row as ratio of the height
     * @param endRatio : end row as ratio of the height
     * @return dominant color
     */
    public static int getDominantColor(Bitmap bitmap, float startRatio, float endRatio) {
        int resultColor = computeAverageColor(bitmap, startRatio, endRatio);
        if (resultColor > LIMITED_COLOR) {
            // The whole image was already averaged, so a retry would give the same result.
            if (startRatio == 0.0f && endRatio == 1.0f) {
                return fallbackColor;
            }

            // The retry uses every row when the requested band is too light.
            int tempColor = computeAverageColor(bitmap, 0.0f, 1.0f);

            L.d("getDominantColor() - [resultColor > LIMITED_COLOR]" + " bitmap : " + bitmap + ", resultColor : " + resultColor + ", adjustedColor : " + tempColor);
            if (tempColor > LIMITED_COLOR) {
                return fallbackColor;
            }

            return tempColor;
        }

        L.d("getDominantColor() - bitmap : " + bitmap + ", resultColor : " + resultColor);
        L.d("getDominantColor" + " A : " + Color.alpha(resultColor) +
                "R : " + Color.red(resultColor) + " G : " + Color.green(resultColor) +
                " B : " + Color.blue(resultColor));

        return resultColor;
    }

    /**
     * Extracts color from given Bitmap,
     * compares it with the possible colors and returns the proximous color.
     *
     * @param bitmap : input bitmap file
     * @return a proximous color
     */
    public static Vector3 getProximousColor(Bitmap bitmap) {
        //making vector which has r, g, b as x, y, z
        Vector3 extractedColor = computeAverageVector(bitmap, 0.0f, 1.0f);

        // The table holds channels in 0..1, so the 0..255 average is scaled to match.
        Vector3 vector = new Vector3(extractedColor.getX() / 255f, extractedColor.getY() / 255f, extractedColor.getZ() / 255f);
        Vector3 fixedVector = new Vector3(0, 0, 0);
        // 1000 exceeds any distance these channel values can produce, so the first table entry
        // always becomes a candidate.
        double maxDistance = 1000;
        Vector3 color;

        for (int i = 0; i < possiblePredominantColors.length; ++i)
        {
            color = possiblePredominantColors[i];

            Vector3 diff = new Vector3(vector.getX() - color.getX(), vector.getY() - color.getY(), vector.getZ() - color.getZ());
            double distance = Math.sqrt(Math.pow(diff.getX(), 2) + Math.pow(diff.getY(), 2) + Math.pow(diff.getZ(), 2));

            // A strict comparison keeps the earlier table entry on ties.
            if (distance < maxDistance)
            {
                maxDistance = distance;
                fixedVector = color;
            }
        }

        // Used only for logging. The returned value is the table entry.
        int resultColor = Color.argb(255, (int) extractedColor.getX(), (int) extractedColor.getY(), (int) extractedColor.getZ());

        L.d("getDominantColor() - bitmap : " + bitmap + ", resultColor : " + resultColor);
        L.d("getDominantColor" + " A : " + Color.alpha(resultColor) +
                "R : " + Color.red(resultColor) + " G : " + Color.green(resultColor) +
                " B : " + Color.blue(resultColor));

        return fixedVector;
    }


    /**
     * Extracts average color from passed Bitmap
     *
     * @param bitmap input bitmap file
     * @return result color
     */
    private static int computeAverageColor(Bitmap bitmap, float startRatio, float endRatio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int totalForPerformance = 100;      //limit the sum size for improving performance
        // Sampling step. For example, 1080x1920 gives 1080 / 100 = 10, so every 10th pixel in both
        // directions is read. A shorter side under 200 px gives a step of 1.
        int delta = (int) ((width > height ? height : width) / (float) totalForPerformance);
        if (delta <= 0) {
            delta = 1;
        }

        // Rows run from startRatio * height up to, but not including, endRatio * height. Ratios
        // outside 0..1 address rows outside the bitmap.
        int startCursor = (int) (startRatio * height);
        int endCursor = (int) (endRatio * height);
        long R = 0;
        long G = 0;
        long B = 0;
        long count = 0;
        long lowestR = 0;
        long lowestG = 0;
        long lowestB = 0;


        for (int x = 0; x < width; x += delta) {
            for (int y = startCursor; y < endCursor; y += delta) {
                int pixel = bitmap.getPixel(x, y);
                R += Color.red(pixel);
                G += Color.green(pixel);
                B += Color.blue(pixel);
                count++;

                long rValue = Color.red(pixel);
                long gValue = Color.green(pixel);
                long bValue = Color.blue(pixel);

                // 0 doubles as "not set yet", so a zero channel is replaced by the next sampled
                // pixel's value.
                if (lowestR > rValue || lowestR == 0) {
                    lowestR = rValue;
                }
                if (lowestG > gValue || lowestG == 0) {
                    lowestG = gValue;
                }
                if (lowestB > bValue || lowestB == 0) {
                    lowestB = bValue;
                }
            }
        }

        // An empty row range, e.g. equal ratios, gives opaque black.
        if (count == 0) {
            return Color.argb(255, 0, 0, 0);
        }

        int r = (int) (R / count);
        int g = (int) (G / count);
        int b = (int) (B / count);

        // Each channel moves halfway toward its lowest value. For example, an average of 180 with
        // a lowest of 40 gives 180 - 70 = 110.
        if (r > lowestR) {
            r -= (r - lowestR) / 2;
        }

        if (g > lowestG) {
            g -= (g - lowestG) / 2;
        }

        if (b > lowestB) {
            b -= (b - lowestB) / 2;
        }

        return Color.argb(255, r, g, b);
    }

    /**
     * Compare to the red, green, blue for making the possible average color. and returns the vector form.
     * @param bitmap input bitmap file
     * @param startRatio first row as ratio of the height
     * @param endRatio end row as ratio of the height
     * @return red, green and blue as x, y and z
     */
    private static Vector3 computeAverageVector(Bitmap bitmap, float startRatio, float endRatio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int totalForPerformance = 100; //limit the sum size for improving performance
        int delta = (int) ((width > height ? height : width) / (float) totalForPerformance);
        if (delta <= 0) {
            delta = 1;
        }

        int startCursor = (int) (startRatio * height);
        int endCursor = (int) (endRatio * height);

        long R = 0;
        long G = 0;
        long B = 0;
        long count = 0;
        long lowestR = 0;
        long lowestG = 0;
        long lowestB = 0;

        for (int x = 0; x < width; x += delta) {
            for (int y = startCursor; y < endCursor; y += delta) {
                // Same sampling and darkening as computeAverageColor, so the components stay in
                // 0..255.
                int pixel = bitmap.getPixel(x, y);
                R += Color.red(pixel);
                G += Color.green(pixel);
                B += Color.blue(pixel);
                count++;
                long rValue = Color.red(pixel);
                long gValue = Color.green(pixel);
                long bValue = Color.blue(pixel);

                if (lowestR > rValue || lowestR == 0) {
                    lowestR = rValue;
                }
                if (lowestG > gValue || lowestG == 0) {
                    lowestG = gValue;
                }
                if (lowestB > bValue || lowestB == 0) {
                    lowestB = bValue;
                }
            }
        }

        if (count == 0) {
            return new Vector3(0, 0, 0);
        }

        int r = (int) (R / count);
        int g = (int) (G / count);
        int b = (int) (B / count);

        if (r > lowestR) r -= (r - lowestR) / 2;
        if (g > lowestG) g -= (g - lowestG) / 2;
        if (b > lowestB) b -= (b - lowestB) / 2;

        return new Vector3(r, g, b);
    }

    /**
     * The order matters, because on equal distance the earlier entry wins.
     */
    public static final Vector3[] possiblePredominantColors =
    {
            new Vector3(0.000f, 1.000f, 1.000f), //Aqua
            new Vector3(0.000f, 0.000f, 0.000f), //Black
            new Vector3(0.000f, 0.000f, 1.000f), //Blue
            new Vector3(1.000f, 0.000f, 1.000f), //Fuchsia
            new Vector3(0.000f, 0.3125f, 0.000f), //Green
            new Vector3(0.3125f, 0.3125f, 0.3125f), //Gray
            new Vector3(0.000f, 1.000f, 0.000f), //Lime
            new Vector3(0.3125f, 0.000f, 0.000f), //Maroon
            new Vector3(0.000f, 0.000f, 0.3125f), //Navy
            new Vector3(0.3125f, 0.3125f, 0.000f), //Olive
            new Vector3(0.3125f, 0.0000f, 0.3125f), //Purple
            new Vector3(1.000f, 0.000f, 0.000f), //Red
            new Vector3(0.750f, 0.750f, 0.750f), //Silver
            new Vector3(0.000f, 0.3125f, 0.3125f), //Teal
            new Vector3(1.000f, 1.000f, 1.000f), //White
            new Vector3(1.000f, 1.000f, 0.000f), //Yellow

            new Vector3(1.000f, 0.64453125f, 0.000f), //Orange
            new Vector3(1.000f, 0.7500f, 0.79296875f), //Pink
    };
}

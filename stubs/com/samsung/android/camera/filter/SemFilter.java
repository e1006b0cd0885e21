/* Stand-in for the Samsung framework filter (com.samsung.android.camera.filter.SemFilter), found
 * by name through SemFilterCompat: a named per-pixel colour transform. */
package com.samsung.android.camera.filter;

public class SemFilter {
    private final String name;
    private final int type;

    SemFilter(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getFilterName() {
        return name;
    }

    /**
     * The filtered colour of one ARGB pixel; the alpha is kept.
     */
    int apply(int pixel) {
        int a = pixel >>> 24;
        int r = (pixel >> 16) & 0xff;
        int g = (pixel >> 8) & 0xff;
        int b = pixel & 0xff;
        int grey = (r * 30 + g * 59 + b * 11) / 100;
        switch (name) {
            case "Greyscale":
                r = g = b = grey;
                break;
            case "Negative":
                r = 255 - r;
                g = 255 - g;
                b = 255 - b;
                break;
            case "Sepia":
                r = Math.min(255, grey + 40);
                g = Math.min(255, grey + 20);
                b = grey;
                break;
            case "Posterize":
                r &= 0xc0;
                g &= 0xc0;
                b &= 0xc0;
                break;
            default:
                break;
        }
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}

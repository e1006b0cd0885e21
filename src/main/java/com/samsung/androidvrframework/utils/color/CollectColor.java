package com.samsung.androidvrframework.utils.color;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.samsung.androidvrcommon.common.L;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

/**
 * Counts quantized colors of a downscaled image and keeps the 10 most frequent in a min-heap.
 * Every setImage call overwrites the shared fields, so one instance handles one call at a time.
 */
public class CollectColor {
    private Resources res;
    private Bitmap bitmap;
    private Bitmap rawBitmap;
    private int resId;
    private int width;
    private int height;
    private int colorCount;
    private int nodeCount;
    private int[] resultColorList;
    private Hashtable<Integer, Integer> colorHash;
    private CollectColorSort sortTree;
    private Random r;

    /**
     * Collects the most frequent colors of an image
     * @param res Android source's Resource object
     */
    public CollectColor(Resources res) {
        // With null resources no field is set, not even colorHash and sortTree, which every
        // setImage call uses.
        if (res == null) {
            return;
        }
        this.res = res;
        colorHash = new Hashtable<Integer, Integer>();
        sortTree = new CollectColorSort();

        //random generator used to fill missing colors
        r = new Random();
        r.setSeed(System.currentTimeMillis());
    }

    /**
     * Input image resId and number of colors, select the most frequent colors and return their RGB components
     *
     * @param resId     Image source resource id
     * @param colorCount Total color count which need to handle
     * @return red, green and blue components of the top N colors.
     */
    public int[] setImage(int resId, int colorCount) {
        //Input parameter is not vaild.
        if (colorCount < 1) {
            return null;
        }

        // buildPalette compares against nodeCount to decide which entries are real colors and
        // which are jittered.
        nodeCount = 0;
        this.resId = resId;
        this.colorCount = colorCount;

        //load the image from resources. this bitmap is scaled down.
        loadBitmap();
        colorHash.clear();

        //Get total color which fit color grade and keep the most frequent ones in a heap
        countColors();
        final CollectColorNode[] topNode = extractTopNodes(colorHash);
        sortTree.sort(topNode);

        //Split the palette colors into red, green and blue components
        resultColorList = toRgbComponents(buildPalette(topNode));

        return resultColorList;
    }

    /**
     * Input bitmap image and extract its most frequent color
     *
     * @param bitmap Input bitmap
     * @return most frequent color.
     */
    public int setImage(Bitmap bitmap) {
        int colorCount = 1;         //extract only 1 color

        nodeCount = 0;
        rawBitmap = bitmap.copy(bitmap.getConfig(), true);
        this.colorCount = colorCount;

        //scale the bitmap down
        loadBitmap();
        colorHash.clear();

        //Get total color which fit color grade and keep the most frequent ones in a heap
        countColors();
        final CollectColorNode[] topNode = extractTopNodes(colorHash);
        sortTree.sort(topNode);

        // After sorting, index 0 holds the most frequent quantized color.
        return buildPalette(topNode)[0];
    }


    /**
     * Input bitmap image and extract its recommended color which is classified through classifyColor()
     *
     * @param bitmap Input bitmap
     * @param colorCount Total color count which need to handle
     * @return Extract top N recommended color list.
     */
    public int[] setImage(Bitmap bitmap, int colorCount) {
        //Input parameter is not vaild.
        if (colorCount < 1) {
            return null;
        }

        nodeCount = 0;
        rawBitmap = bitmap.copy(bitmap.getConfig(), true);
        this.colorCount = colorCount;

        //scale the bitmap down
        loadBitmap();
        colorHash.clear();

        //Get total color which fit color grade and keep the most frequent ones in a heap
        countColors();
        final CollectColorNode[] topNode = extractTopNodes(colorHash);
        sortTree.sort(topNode);

        // After sort the nodes are in descending order of count. Empty slots have count 0 and come
        // last.
        for (CollectColorNode node : topNode) {
            L.d("Extract color info" + " - node : " + Integer.toHexString(node.getKey()) + ", value = " + node.getValue());
        }

        //Get most similaraty color. return this recommended color
        int[] recommendedColors = getRecommendedColors(topNode);

        for (int c : recommendedColors) {
            L.d("Recommend color info" + " - color : " + Integer.toHexString(c));
        }

        return recommendedColors;
    }

    //load the image from resources or scale the given bitmap down.
    private void loadBitmap() {
        if (rawBitmap == null) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;

            // With inJustDecodeBounds only the out fields are filled and no bitmap is returned, so
            // rawBitmap stays null here.
            rawBitmap = BitmapFactory.decodeResource(res, resId, opt);
            final int length = opt.outWidth > opt.outHeight ? opt.outWidth : opt.outHeight;

            // The sample size is the highest power of two not above length / 60. For example, 1920
            // px gives 32, which decodes to 60 px, and 1000 px gives 16, which decodes to 62 px.
            // Lengths under 120 give 0 or 1, and both decode at full size.
            int sampleSize = length / 60;
            //highest set bit of sampleSize within the lower 16 bits
            int powerOfTwo = 0x8000;
            while ((powerOfTwo & sampleSize) == 0) {
                powerOfTwo = powerOfTwo >> 1;
                if (powerOfTwo == 0) {
                    break;
                }
            }

            if(powerOfTwo == 0) {
                opt.inSampleSize = 1;
            }
            else {
                opt.inSampleSize = powerOfTwo;
            }

            opt.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(res, resId, opt);
        }
        else {
            // Bitmap input is stretched to 60x60 regardless of aspect ratio. rawBitmap is a mutable
            // copy of the caller's bitmap, so the scaled one is always new; rawBitmap is recycled
            // and cleared once the scaled copy exists.
            bitmap = Bitmap.createScaledBitmap(rawBitmap, 60, 60, true);
            rawBitmap.recycle();
            rawBitmap = null;
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    //Get all color in input bitmap
    private void countColors() {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                countColor(bitmap.getPixel(x, y));
            }
        }

        L.d("runDetail() - all extracted color = " + colorHash.toString());
    }

    //Trim the lower 5 bits of each channel (for quickly and easily process)
    private void countColor(int color) {
        //Trim lower bits
        final int colorWord = color & 0xffe0e0e0;
        if (colorHash.containsKey(colorWord)) {
            colorHash.put(colorWord, colorHash.get(colorWord) + 1);
        } else {
            colorHash.put(colorWord, 1);
        }
    }

    //Classify color by hue, saturation, and value
    private int classifyColor(int color) {
        float hsv[] = {0, 0, 0};
        Color.colorToHSV(color, hsv);

        float hue = hsv[0];
        float sat = hsv[1];
        float vue = hsv[2];

        L.d("classifyColor() color = " + Integer.toHexString(color) + ", hue[" + hue + "], sat[" + sat + "], lgt[" + vue + "]");

        //dark colors become black, unsaturated colors one of 3 gray values
        if (vue < 0.2) {
            return 0xff000000;
        } else if (sat < 0.16) {
            if (vue < 0.65) {
                return 0xff808080;
            } else if (vue > 0.9) {
                return 0xffffffff;
            } else {
                return 0xffC0C0C0;
            }
        }

        //ROYGBVR color RGB value is applied
        if (hue < 19) {
            return 0xffff0000;
        } else if (hue < 42) {
            return 0xffffa500;
        } else if (hue < 70) {
            return 0xffffff00;
        } else if (hue < 126) {
            return 0xff00ff00;
        } else if (hue < 167) {
            return 0xff008000;
        } else if (hue < 188) {
            return 0xff00ffff;
        } else if (hue < 252) {
            return 0xff0000ff;
        } else if (hue < 300) {
            return 0xff800080;
        } else if (hue < 316) {
            return 0xffff00ff;
        } else if (hue < 336) {
            return 0xffffc0cb;
        }

        return 0xffff0000;
    }

    //Keep the most frequent colors extracted from image in a min-heap
    private CollectColorNode[] extractTopNodes(Hashtable<Integer, Integer> colorHash) {
        // Fixed capacity of 10. Slots beyond the number of distinct colors keep key 0 and count 0.
        CollectColorNode[] node = new CollectColorNode[10];
        Enumeration<Integer> iter = colorHash.keys();
        int color;
        int num = 0;
        boolean makeTree = false;

        for (int i = 0; i < node.length; i++) {
            node[i] = new CollectColorNode();
        }

        while (iter.hasMoreElements()) {
            color = iter.nextElement();

            // The first 10 colors fill the array and are then heapified. After that, a color
            // replaces the root only when its count is strictly greater than the current minimum.
            // On ties the earlier color from the Hashtable enumeration stays, and that order is
            // not defined.
            if (makeTree) {
                offerNode(color, colorHash.get(color), node);
            } else {
                initNode(color, colorHash.get(color), node, num);
                num++;
                if (num == node.length) {
                    sortTree.makeTree(node);
                    makeTree = true;
                }
            }
        }

        // nodeCount is the smaller of the number of distinct colors and 10. The final makeTree
        // also heapifies an array that was filled only partly.
        nodeCount = num;
        sortTree.makeTree(node);

        return node;
    }

    //Compare color count, then insert node by color count
    private boolean offerNode(int color, int count, CollectColorNode[] node) {
        if (node[0].getValue() < count) {
            node[0].setNode(color, count);
            sortTree.checkTree(node);
            return true;
        }

        return false;
    }

    //register color and its count
    private boolean initNode(int color, int count, CollectColorNode[] node, int index) {
        node[index].setKey(color);
        node[index].setValue(count);

        return true;
    }

    private int[] getRecommendedColors(CollectColorNode[] node) {
        final int[] recommendedColor = new int[colorCount];
        ArrayList<Integer> resultList = new ArrayList<Integer>();

        for(CollectColorNode iter : node) {
            int color = iter.getKey();

            // Key 0 marks an unused slot. A real bucket whose key is 0 is skipped as well.
            if(color != 0) {
                color = classifyColor(color);
                // Different buckets that classify to the same named color are kept once, so fewer
                // than colorCount entries may remain. Those positions are returned as 0.
                if(!resultList.contains(color)) {
                    resultList.add(color);
                }
            }
        }

        for(int i=0;i<colorCount;i++) {
            if(i < resultList.size()) {
                recommendedColor[i] = resultList.get(i);
            }
            else {
                recommendedColor[i] = 0;
            }
        }

        return recommendedColor;
    }

    //take the top colors, filling missing entries with colors jittered from the first one
    private int[] buildPalette(CollectColorNode[] topNode) {
        int[] palette = new int[colorCount];

        for (int i = 0; i < palette.length; i++) {
            // Entries past the real colors are jittered from palette[0], the most frequent color.
            // With nodeCount 0 they are jittered from 0.
            if (nodeCount <= i) {
                palette[i] = jitterColor(palette[0]);
            } else {
                palette[i] = topNode[i].getKey();
            }
        }

        return palette;
    }

    //When we cannot select color(color count is not enough), some random color generate for filling
    private int jitterColor(int color) {
        int merge = ((color & 0xff0000) >> 16) + ((color & 0xff00) >> 8) + (color & 0xff);
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0xff00) >> 8;
        int blue = color & 0xff;
        // The offset is the channel average / 16. For example, (200, 100, 60) gives 360 / 3 / 2 /
        // 8 = 7, so each channel moves by 0 to 48 in steps of 8. An average below 16 gives 0,
        // nextInt throws on the first call, and the color comes back unchanged but opaque.
        int offset = merge / 3 / 2 / 8;

        try {
            if (r.nextBoolean()) {
                red += r.nextInt(offset) * 8;
            } else {
                red -= r.nextInt(offset) * 8;
            }

            if (r.nextBoolean()) {
                green += r.nextInt(offset) * 8;
            } else {
                green -= r.nextInt(offset) * 8;
            }

            if (r.nextBoolean()) {
                blue += r.nextInt(offset) * 8;
            } else {
                blue -= r.nextInt(offset) * 8;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Each channel is clamped to 0..255 so the shifts cannot spill into the neighbouring
            // channel.
            if (red > 0xff) {
                red = 0xff;
            } else if (red < 0x00) {
                red = 0x00;
            }

            if (green > 0xff) {
                green = 0xff;
            } else if (green < 0x00) {
                green = 0x00;
            }

            if (blue > 0xff) {
                blue = 0xff;
            } else if (blue < 0x00) {
                blue = 0x00;
            }
        }

        return toArgb(red, green, blue);
    }

    private int[] toRgbComponents(int[] palette) {
        int[] toColorList = new int[palette.length * 3];
        int j = 0;

        for (int i = 0; i < palette.length; i++) {
            // Alpha is dropped. Only the red, green and blue bytes are emitted.
            toColorList[j++] = (palette[i] & 0xff0000) >> 16;
            toColorList[j++] = (palette[i] & 0xff00) >> 8;
            toColorList[j++] = palette[i] & 0xff;
        }

        return toColorList;
    }

    private int toArgb(int red, int green, int blue) {
        // Alpha is always forced to 0xff.
        return 0xff000000 | red << 16 | green << 8 | blue;
    }
}

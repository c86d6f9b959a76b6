package com.vivo.mobilead.util.palette;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import app.strings.StringDecryptor;

/**
 * Median-cut color quantizer that reduces pixels to a list of palette swatches.
 */
public final class ColorQuantizer {
    private final float[] hsl = new float[3];
    public final int[] histogram;
    public final int[] colors;
    public final List<Palette.Swatch> swatches;
    public final Palette.Filter[] filters;

    public ColorQuantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {
        this.filters = filters;

        // Quantize each pixel and count the frequencies of all the colors
        histogram = new int[1 << (5 * 3)];
        for (int i = 0; i < pixels.length; i++) {
            int quantizedColor = rgbToIndex(pixels[i]);
            // Now update the pixel value to the quantized value
            pixels[i] = quantizedColor;
            // And update the histogram
            histogram[quantizedColor]++;
        }

        // Now let's count the number of distinct colors
        int distinctColorCount = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0 && isIgnored(color)) {
                // The pixel is ignored so set the pixel count to 0
                histogram[color] = 0;
            }
            if (histogram[color] > 0) {
                distinctColorCount++;
            }
        }

        // Now lets go through create an array consisting of only distinct colors
        colors = new int[distinctColorCount];
        int distinctColorIndex = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0) {
                colors[distinctColorIndex++] = color;
            }
        }

        if (distinctColorCount <= maxColors) {
            // The image has fewer colors than the maximum requested, so just return the colors
            swatches = new ArrayList<>();
            for (int i = 0; i < distinctColorCount; i++) {
                swatches.add(new Palette.Swatch(indexToRgb(colors[i]), histogram[colors[i]]));
            }
        } else {
            // We need use quantization to reduce the number of colors
            swatches = quantize(maxColors);
        }
    }

    private static int rgbToIndex(int color) {
        final int r = modifyBits(Color.red(color), 8, 5);
        final int g = modifyBits(Color.green(color), 8, 5);
        final int b = modifyBits(Color.blue(color), 8, 5);
        return (r << (5 + 5)) | (g << 5) | b;
    }

    /**
     * @return the list of quantized colors
     */
    private List<Palette.Swatch> quantize(int maxColors) {
        // Create the priority queue which is sorted by volume descending. This means we always
        // split the largest box in the queue
        final PriorityQueue<ColorBox> pq =
                new PriorityQueue<>(maxColors, volumeComparator);

        // To start, offer a box which contains all of the colors
        pq.offer(new ColorBox(0, colors.length - 1));

        // Now go through the boxes, splitting them until we have reached maxColors or there are no
        // more boxes to split
        splitBoxes(pq, maxColors);

        // Finally, return the average colors of the color boxes
        return collectSwatches(pq);
    }

    private boolean isIgnored(int color) {
        int rgb = indexToRgb(color);
        ColorUtils.colorToHsl(rgb, hsl);
        return passesFilters(rgb, hsl);
    }


    /**
     * @return the list of quantized colors
     */
    public List<Palette.Swatch> getSwatches() {
        return swatches;
    }

    /**
     * Iterate through the {@link java.util.Queue}, popping
     * {@link ColorQuantizer.ColorBox} objects from the queue
     * and splitting them. Once split, the new box and the remaining box are offered back to the
     * queue.
     *
     * @param queue    {@link java.util.PriorityQueue} to poll for boxes
     * @param maxSize  Maximum amount of boxes to split
     */
    private void splitBoxes(final PriorityQueue<ColorBox> queue, final int maxSize) {
        while (queue.size() < maxSize) {
            final ColorBox colorBox = queue.poll();

            if (colorBox != null && colorBox.canSplit()) {
                // First split the box, and offer the result
                queue.offer(colorBox.splitBox());
                // Then offer the box back
                queue.offer(colorBox);
            } else {
                // If we get here then there are no more boxes to split, so return
                return;
            }
        }
    }

    private List<Palette.Swatch> collectSwatches(
            Collection<ColorBox> colorBoxes) {
        final ArrayList<Palette.Swatch> swatches = new ArrayList<>(colorBoxes.size());

        for (ColorBox box : colorBoxes) {
            Palette.Swatch swatch = box.averageColor();
            // Check that the color is not filtered out
            if (!isFiltered(swatch)) {
                swatches.add(swatch);
            }
        }

        return swatches;
    }

    private boolean isFiltered(Palette.Swatch swatch) {
        return passesFilters(swatch.getRgb(), swatch.getHsl());
    }

    /**
     * Represents a tightly fitting box around a color space.
     */
    public class ColorBox {
        // our range in the colors array
        private int lowerIndex;
        private int upperIndex;

        // Count of the number of pixels that this box contains
        private int population;

        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;

        public ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            updateBounds();
        }

        /**
         * Recompute the boundaries of this box
         */
        public final void updateBounds() {
            int minRed = Integer.MAX_VALUE;
            int maxRed = Integer.MIN_VALUE;
            int minGreen = Integer.MAX_VALUE;
            int maxGreen = Integer.MIN_VALUE;
            int minBlue = Integer.MAX_VALUE;
            int maxBlue = Integer.MIN_VALUE;
            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;
            int count = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                count += hist[color];

                final int r = redOf(color);
                final int g = greenOf(color);
                final int b = blueOf(color);

                if (r > maxRed) {
                    maxRed = r;
                }
                if (r < minRed) {
                    minRed = r;
                }
                if (g > maxGreen) {
                    maxGreen = g;
                }
                if (g < minGreen) {
                    minGreen = g;
                }
                if (b > maxBlue) {
                    maxBlue = b;
                }
                if (b < minBlue) {
                    minBlue = b;
                }
            }

            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = count;
        }


        public final int getVolume() {
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) *
                    (maxBlue - minBlue + 1);
        }

        public final boolean canSplit() {
            return getIndexRange() > 1;
        }

        public final int getIndexRange() {
            return upperIndex + 1 - lowerIndex;
        }

        /**
         * @return the color of this box.
         */
        public final Palette.Swatch averageColor() {
            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                final int colorPopulation = hist[color];

                totalPopulation += colorPopulation;
                redSum += colorPopulation * redOf(color);
                greenSum += colorPopulation * greenOf(color);
                blueSum += colorPopulation * blueOf(color);
            }

            final int redMean = Math.round(redSum / (float) totalPopulation);
            final int greenMean = Math.round(greenSum / (float) totalPopulation);
            final int blueMean = Math.round(blueSum / (float) totalPopulation);
            return new Palette.Swatch(toRgb(redMean, greenMean, blueMean), totalPopulation);
        }

        /**
         * Split this color box at the mid-point along it's longest dimension
         *
         * @return the new ColorBox
         */
        public final ColorBox splitBox() {
            if (!canSplit()) {
                throw new IllegalStateException(StringDecryptor.decrypt(new byte[]{}, 13));
            } else {
                // find median along the longest dimension
                final int splitPoint = findSplitIndex();

                final ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);

                // Now change this box's upperIndex and recompute the color boundaries
                upperIndex = splitPoint;
                updateBounds();

                return newBox;
            }
        }

        /**
         * @return the dimension which this box is largest in
         */
        public final int getLongestAxis() {
            int redLength = maxRed - minRed;
            int greenLength = maxGreen - minGreen;
            int blueLength = maxBlue - minBlue;

            if (redLength >= greenLength && redLength >= blueLength) {
                return -3;
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return -2;
            } else {
                return -1;
            }
        }

        /**
         * Finds the point within this box's range that the cumulative frequency added up to half of
         * the sum of the box's frequency.
         */
        public final int findSplitIndex() {
            final int axis = getLongestAxis();
            final int[] colors = ColorQuantizer.this.colors;
            final int[] hist = ColorQuantizer.this.histogram;

            ColorQuantizer.swapChannels(colors, axis, lowerIndex, upperIndex);

            Arrays.sort(colors, lowerIndex, upperIndex + 1);

            ColorQuantizer.swapChannels(colors, axis, lowerIndex, upperIndex);

            final int midPoint = population / 2;
            for (int i = lowerIndex, count = 0; i <= upperIndex; i++) {
                count += hist[colors[i]];
                if (count >= midPoint) {
                    return Math.min(upperIndex - 1, i);
                }
            }
            return lowerIndex;
        }
    }

    /**
     * Swap two channels of the indexed color. This is an in-place operation.
     */
    public static void swapChannels(int[] colors, int channel, int fromIndex, int toIndex) {
        switch (channel) {
            case -2:
                for (int i = fromIndex; i <= toIndex; i++) {
                    final int color = colors[i];
                    colors[i] = (greenOf(color) << (5 + 5))
                            | (redOf(color) << 5)
                            | blueOf(color);
                }
                break;
            case -1:
                for (int i = fromIndex; i <= toIndex; i++) {
                    final int color = colors[i];
                    colors[i] = (blueOf(color) << (5 + 5))
                            | (greenOf(color) << 5)
                            | redOf(color);
                }
                break;
            case -3:
                // Nothing to do here
                break;
        }
    }

    /**
     * Comparator which sorts {@link ColorQuantizer.ColorBox} instances based on their volume, in
     * descending order
     */
    private static final Comparator<ColorBox> volumeComparator =
            new Comparator<ColorBox>() {

                @Override
                public int compare(ColorBox lhs, ColorBox rhs) {
                    return rhs.getVolume() - lhs.getVolume();
                }
            };

    private boolean passesFilters(int rgb, float[] hsl) {
        final Palette.Filter[] filters = this.filters;
        if (filters != null && filters.length > 0) {
            final int len = filters.length;
            for (int i = 0; i < len; i++) {
                if (!filters[i].isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static int toRgb(int redColor, int greenColor, int blueColor) {
        return Color.rgb(modifyBits(redColor, 5, 8),
                modifyBits(greenColor, 5, 8),
                modifyBits(blueColor, 5, 8));
    }

    private static int indexToRgb(int color) {
        return toRgb(redOf(color), greenOf(color), blueOf(color));
    }

    public static int modifyBits(int in, final int inBits, final int outBits) {
        int out;
        if (outBits > inBits) {
            out = in << (outBits - inBits);
        } else {
            out = in >> (inBits - outBits);
        }
        out &= (1 << outBits) - 1;
        return out;
    }

    public static int blueOf(int color) {
        return color & ((1 << 5) - 1);
    }

    public static int greenOf(int color) {
        return (color >> 5) & ((1 << 5) - 1);
    }

    public static int redOf(int color) {
        return (color >> (5 + 5)) & ((1 << 5) - 1);
    }
}

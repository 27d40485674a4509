/*
 * Blurs a bitmap with a radius-25 stack blur and returns a blurred mutable copy, leaving the input
 * untouched. The pixels are read into an int array. A horizontal pass writes blurred red, green
 * and blue values into three separate arrays, and a vertical pass over those arrays writes the
 * final colours back into the pixel array. Both passes share one 51-slot ring of samples, a
 * division lookup table, and an offsets array that holds the clamped index of the sample entering
 * the window.
 */
package app.util;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class BitmapBlur {
    // Stack blur with a fixed radius of 25: a horizontal pass into per-channel arrays, then a vertical pass
    public static Bitmap blur(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] offsets = new int[Math.max(width, height)];
        // Each output is a weighted sum divided by 676, the total of the triangle weights 1..26..1
        // (26 squared). The table covers sums up to 256*676-1, above the largest possible sum of
        // 255*676; for example, a flat grey of 100 sums to 67600 and maps back to 100.
        int[] divideTable = new int[173056];
        for (int i = 0; i < 173056; i++) {
            divideTable[i] = i / 676;
        }
        // The ring holds the 2*25+1 samples of the window, each as red, green and blue.
        int[][] stack = (int[][]) Array.newInstance(int.class, 51, 3);
        int index = 0;
        int rowStart = 0;
        for (int y = 0; y < height; y++) {
            int inBlue = 0;
            int sumBlue = 0;
            int sumGreen = 0;
            int sumRed = 0;
            int outBlue = 0;
            int outGreen = 0;
            int outRed = 0;
            int inGreen = 0;
            int inRed = 0;
            for (int i = -25; i <= 25; i++) {
                // The window is primed around x=0 with edge clamping, so the 25 samples left of
                // the row repeat its first pixel; index still equals rowStart at this point.
                int pixel = pixels[index + Math.min(maxX, Math.max(i, 0))];
                int[] entry = stack[i + 25];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                // Weight falls from 26 at the centre to 1 at distance 25. The out sums hold the
                // centre and left half and the in sums hold the right half, so each step slides
                // the triangle by subtracting and adding these running sums instead of
                // re-weighting 51 samples.
                int weight = 26 - Math.abs(i);
                sumRed += entry[0] * weight;
                sumGreen += entry[1] * weight;
                sumBlue += entry[2] * weight;
                if (i > 0) {
                    inRed += entry[0];
                    inGreen += entry[1];
                    inBlue += entry[2];
                } else {
                    outRed += entry[0];
                    outGreen += entry[1];
                    outBlue += entry[2];
                }
            }
            int stackPointer = 25;
            for (int x = 0; x < width; x++) {
                reds[index] = divideTable[sumRed];
                greens[index] = divideTable[sumGreen];
                blues[index] = divideTable[sumBlue];
                int nextSumRed = sumRed - outRed;
                int nextSumGreen = sumGreen - outGreen;
                int nextSumBlue = sumBlue - outBlue;
                // With pointer p, slot (p+26) mod 51 holds the oldest sample; it leaves the out
                // sums and is then overwritten by the sample at x+26.
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                int nextOutRed = outRed - entry[0];
                int nextOutGreen = outGreen - entry[1];
                int nextOutBlue = outBlue - entry[2];
                if (y == 0) {
                    // The entering column index depends only on x, so it is computed on the first
                    // row, clamped to the last column, and reused for every later row.
                    offsets[x] = Math.min(x + 25 + 1, maxX);
                }
                int pixel = pixels[rowStart + offsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int nextInRed = inRed + entry[0];
                int nextInGreen = inGreen + entry[1];
                int nextInBlue = inBlue + entry[2];
                sumRed = nextSumRed + nextInRed;
                sumGreen = nextSumGreen + nextInGreen;
                sumBlue = nextSumBlue + nextInBlue;
                stackPointer++;
                stackPointer %= 51;
                // After the pointer advances, the new centre slot moves from the in sums to the
                // out sums, which keeps the left/right split correct for the next step.
                int[] outgoing = stack[stackPointer % 51];
                outRed = nextOutRed + outgoing[0];
                outGreen = nextOutGreen + outgoing[1];
                outBlue = nextOutBlue + outgoing[2];
                inRed = nextInRed - outgoing[0];
                inGreen = nextInGreen - outgoing[1];
                inBlue = nextInBlue - outgoing[2];
                index++;
            }
            rowStart += width;
        }
        for (int x = 0; x < width; x++) {
            int offset = width * -25;
            int sumBlue = 0;
            int sumGreen = 0;
            int sumRed = 0;
            int inBlue = 0;
            int outBlue = 0;
            int outGreen = 0;
            int outRed = 0;
            int inGreen = 0;
            int inRed = 0;
            for (int i = -25; i <= 25; i++) {
                // offset starts 25 rows above the top and is clamped to row 0 by max. The i<maxY
                // check holds it at the last row, so images shorter than the window repeat their
                // edge rows.
                int position = Math.max(0, offset) + x;
                int[] entry = stack[i + 25];
                entry[0] = reds[position];
                entry[1] = greens[position];
                entry[2] = blues[position];
                int weight = 26 - Math.abs(i);
                sumRed += reds[position] * weight;
                sumGreen += greens[position] * weight;
                sumBlue += blues[position] * weight;
                if (i > 0) {
                    inRed += entry[0];
                    inGreen += entry[1];
                    inBlue += entry[2];
                } else {
                    outRed += entry[0];
                    outGreen += entry[1];
                    outBlue += entry[2];
                }
                if (i < maxY) {
                    offset += width;
                }
            }
            int target = x;
            int stackPointer = 25;
            for (int y = 0; y < height; y++) {
                // The mask ~0xffffff keeps only the alpha byte of the original pixel, so alpha is
                // never blurred.
                pixels[target] = pixels[target] & ~0xffffff | divideTable[sumRed] << 16 | divideTable[sumGreen] << 8 | divideTable[sumBlue];
                int nextSumRed = sumRed - outRed;
                int nextSumGreen = sumGreen - outGreen;
                int nextSumBlue = sumBlue - outBlue;
                int[] entry = stack[(stackPointer - 25 + 51) % 51];
                int nextOutRed = outRed - entry[0];
                int nextOutGreen = outGreen - entry[1];
                int nextOutBlue = outBlue - entry[2];
                if (x == 0) {
                    // The offsets are rebuilt as row starts on the first column; the horizontal
                    // pass is finished, so its column values are no longer needed.
                    offsets[y] = Math.min(y + 26, maxY) * width;
                }
                int source = offsets[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int nextInRed = inRed + entry[0];
                int nextInGreen = inGreen + entry[1];
                int nextInBlue = inBlue + entry[2];
                sumRed = nextSumRed + nextInRed;
                sumGreen = nextSumGreen + nextInGreen;
                sumBlue = nextSumBlue + nextInBlue;
                stackPointer++;
                stackPointer %= 51;
                int[] outgoing = stack[stackPointer];
                outRed = nextOutRed + outgoing[0];
                outGreen = nextOutGreen + outgoing[1];
                outBlue = nextOutBlue + outgoing[2];
                inRed = nextInRed - outgoing[0];
                inGreen = nextInGreen - outgoing[1];
                inBlue = nextInBlue - outgoing[2];
                target += width;
            }
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }
}

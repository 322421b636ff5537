/* Stand-in for the device's RenderScript blur under Robolectric, where ScriptIntrinsicBlur runs but changes no
 * pixel: a real Gaussian blur, from the input allocation's bitmap into the output's. Registered in
 * robolectric.properties. */
package com.evvivex.device;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(ScriptIntrinsicBlur.class)
public class BlurStandIn {
    private float radius = 5f;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation ain) {
        // Takes any allocation without checking its element type, unlike the platform, which
        // rejects elements other than U8 and U8_4.
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        // Works only with allocations backed by a bitmap: it reads the input's bitmap and writes
        // into the output's, sized by the input, whereas the platform's blur runs on the
        // allocations' own data.
        Bitmap in = ReflectionHelpers.getField(input, "mBitmap"), out = ReflectionHelpers.getField(aout, "mBitmap");
        int w = in.getWidth(), h = in.getHeight();
        int[] pixels = new int[w * h];
        in.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] kernel = kernel(radius);
        pixels = pass(pass(pixels, w, h, kernel, 1, w), w, h, kernel, w, 1);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Gaussian weights over [-r, r], with the sigma RenderScript uses. */
    private static float[] kernel(float radius) {
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f, sum = 0;
        float[] k = new float[2 * r + 1];
        for (int i = -r; i <= r; i++) sum += k[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
        for (int i = 0; i < k.length; i++) k[i] /= sum;
        return k;
    }

    /** One blur pass along x (step 1) or y (step w); edge pixels repeat. */
    private static int[] pass(int[] src, int w, int h, float[] k, int step, int lineStep) {
        int[] dst = new int[src.length];
        int r = k.length / 2, lines = step == 1 ? h : w, length = step == 1 ? w : h;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int j = -r; j <= r; j++) {
                    int p = src[base + Math.min(length - 1, Math.max(0, i + j)) * step];
                    a += k[j + r] * (p >>> 24);
                    red += k[j + r] * ((p >> 16) & 0xff);
                    g += k[j + r] * ((p >> 8) & 0xff);
                    b += k[j + r] * (p & 0xff);
                }
                dst[base + i * step] = Math.round(a) << 24 | Math.round(red) << 16 | Math.round(g) << 8 | Math.round(b);
            }
        }
        return dst;
    }
}

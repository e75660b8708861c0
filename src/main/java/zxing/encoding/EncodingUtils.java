/*
 * Turns a text into a QR code bitmap of the requested size. ZXing encodes the text to a bit matrix
 * using UTF-8 and a one-module margin. Each set bit becomes an opaque black pixel and each clear
 * bit an opaque white one. A logo, when given, is scaled into the centre fifth of the code. Any
 * exception during encoding or drawing is printed and the method returns null.
 */
package zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片，logo 不为空时画在中间
 */
public class EncodingUtils {

    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    pixels[y * widthPix + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, widthPix, heightPix, Bitmap.Config.ARGB_8888);
            if (logoBm != null) {
                // A bitmap built from a pixel array is immutable, and a Canvas needs a mutable
                // bitmap to draw on, so a mutable copy replaces it.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // For a 500×500 code the logo fills 100×100 pixels, from (200, 200) to (300, 300).
                int w = widthPix / 5, h = heightPix / 5;
                new Canvas(bitmap).drawBitmap(logoBm, null, new Rect((widthPix - w) / 2, (heightPix - h) / 2, (widthPix + w) / 2, (heightPix + h) / 2), null);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

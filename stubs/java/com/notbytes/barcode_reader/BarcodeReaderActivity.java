/*
 * Stand-in for the camera QR scanner com.notbytes.barcode_reader (not served by any registry).
 * There is no camera here: it reads the picture file named by the JVM system property
 * "barcode.image", decodes its QR code with zxing core and returns it as a Barcode under the extra
 * "key_captured_barcode" (RESULT_OK), or RESULT_CANCELED when there is no file or no code.
 */
package com.notbytes.barcode_reader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class BarcodeReaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        String arquivo = System.getProperty("barcode.image");
        Bitmap imagem = arquivo != null ? BitmapFactory.decodeFile(arquivo) : null;
        if (imagem != null) {
            int[] pixels = new int[imagem.getWidth() * imagem.getHeight()];
            imagem.getPixels(pixels, 0, imagem.getWidth(), 0, 0, imagem.getWidth(), imagem.getHeight());
            try {
                String texto = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(imagem.getWidth(), imagem.getHeight(), pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra("key_captured_barcode", new Barcode(texto)));
            } catch (Exception e) {
                // sem QR code legível
            }
        }
        finish();
    }
}

/*
 * Stand-in for ML Kit's BarcodeScanner (barcode-scanning, whose decoder is a native library that
 * doesn't load here). Decodes with ZXing (a served package), limited to the options' formats: a
 * picked image (InputImage of a bitmap or a YUV buffer) or a camera frame (the Detector calls that
 * MlKitAnalyzer makes) gives the codes found, an empty list when the image holds none. The work is
 * done when process is called, and the Task comes back complete. A closed scanner fails its tasks.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.interfaces.Detector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * ML Kit declares BarcodeScanner as an interface that is obtained from BarcodeScanning, but here
 * it is a concrete class with a package-private constructor.
 */
public class BarcodeScanner implements Detector<List<Barcode>> {
    private static final int[] ML_KIT_FORMATS = {
            Barcode.FORMAT_CODE_128, Barcode.FORMAT_CODE_39, Barcode.FORMAT_CODE_93, Barcode.FORMAT_CODABAR,
            Barcode.FORMAT_DATA_MATRIX, Barcode.FORMAT_EAN_13, Barcode.FORMAT_EAN_8, Barcode.FORMAT_ITF,
            Barcode.FORMAT_QR_CODE, Barcode.FORMAT_UPC_A, Barcode.FORMAT_UPC_E, Barcode.FORMAT_PDF417,
            Barcode.FORMAT_AZTEC};
    private static final BarcodeFormat[] ZXING_FORMATS = {
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
            BarcodeFormat.AZTEC};

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private volatile boolean closed;

    BarcodeScanner(BarcodeScannerOptions options) {
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (int i = 0; i < ML_KIT_FORMATS.length; i++) {
            if (options.formats == Barcode.FORMAT_ALL_FORMATS || (options.formats & ML_KIT_FORMATS[i]) != 0) {
                formats.add(ZXING_FORMATS[i]);
            }
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    public Task<List<Barcode>> process(InputImage image) {
        switch (image.getFormat()) {
            case InputImage.IMAGE_FORMAT_BITMAP:
                // No overload here reads the rotation, so a code is looked for in the image as
                // stored, whereas ML Kit first turns the image upright by this rotation.
                return process(image.getBitmapInternal(), image.getRotationDegrees());
            case InputImage.IMAGE_FORMAT_YUV_420_888:
                return process(image.getMediaImage(), image.getRotationDegrees());
            default:
                return process(image.getByteBuffer(), image.getWidth(), image.getHeight(),
                        image.getRotationDegrees(), image.getFormat());
        }
    }

    @Override
    public Task<List<Barcode>> process(Bitmap bitmap, int rotationDegrees) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
    }

    @Override
    public Task<List<Barcode>> process(Image image, int rotationDegrees) {
        // the Y plane, row by row without the row padding
        Image.Plane y = image.getPlanes()[0];
        ByteBuffer buffer = y.getBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] luminance = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                luminance[row * width + col] = buffer.get(row * y.getRowStride() + col * y.getPixelStride());
            }
        }
        return decode(new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false));
    }

    @Override
    public Task<List<Barcode>> process(Image image, int rotationDegrees, Matrix matrix) {
        // The matrix is dropped, unlike ML Kit, which maps result coordinates with it; these
        // results carry no coordinates.
        return process(image, rotationDegrees);
    }

    @Override
    public Task<List<Barcode>> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
        if (format != InputImage.IMAGE_FORMAT_NV21 && format != InputImage.IMAGE_FORMAT_YV12) {
            return Tasks.forException(new MlKitException("Unsupported image format " + format, MlKitException.INVALID_ARGUMENT));
        }
        // NV21 and YV12 both start with the Y plane
        byte[] luminance = new byte[width * height];
        ByteBuffer data = buffer.duplicate();
        data.rewind();
        data.get(luminance);
        return decode(new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false));
    }

    private Task<List<Barcode>> decode(LuminanceSource source) {
        if (closed) {
            return Tasks.forException(new MlKitException("This detector is already closed!", MlKitException.UNAVAILABLE));
        }
        List<Barcode> found = new ArrayList<>();
        try {
            // MultiFormatReader gives one result, so the list holds at most one code where ML Kit
            // lists every code found, and each Barcode keeps only the text, not ML Kit's format
            // and bounds.
            found.add(new Barcode(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText()));
        } catch (ReaderException e) {
            // no readable code in the image
        }
        return Tasks.forResult(found);
    }

    @Override
    public int getDetectorType() {
        return TYPE_BARCODE_SCANNING;
    }

    @Override
    public void close() {
        closed = true;
    }
}

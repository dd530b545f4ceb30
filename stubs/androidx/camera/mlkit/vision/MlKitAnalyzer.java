/*
 * Stand-in for CameraX's androidx.camera:camera-mlkit-vision MlKitAnalyzer, which the registry does
 * not serve (camera-core/view are served and used). Same constructor and Result as the library: each
 * camera frame goes to every detector (Detector.process(Image, rotation, matrix) with the view
 * transform when the view coordinate system is asked for), and the detectors' answers reach the
 * consumer on the given executor as one Result; the frame is closed when all have answered.
 * The QR scanner's detector is the BarcodeScanner stand-in (stubs/com/google/mlkit/vision/barcode),
 * which decodes the frame's Y plane with ZXing.
 */
package androidx.camera.mlkit.vision;

import android.graphics.Matrix;
import android.media.Image;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.interfaces.Detector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class MlKitAnalyzer implements ImageAnalysis.Analyzer {
    private final List<Detector<?>> detectors;
    private final int targetCoordinateSystem;
    private final Executor executor;
    private final Consumer<Result> consumer;
    private Matrix sensorToTarget;

    public MlKitAnalyzer(@NonNull List<Detector<?>> detectors, int targetCoordinateSystem,
                         @NonNull Executor executor, @NonNull Consumer<Result> consumer) {
        this.detectors = new ArrayList<>(detectors);
        this.targetCoordinateSystem = targetCoordinateSystem;
        this.executor = executor;
        this.consumer = consumer;
    }

    @Override
    public void analyze(@NonNull ImageProxy imageProxy) {
        Image image = imageProxy.getImage();
        int rotation = imageProxy.getImageInfo().getRotationDegrees();
        if (image == null) {
            imageProxy.close();
            return;
        }
        List<Task<?>> tasks = new ArrayList<>();
        for (Detector<?> detector : detectors) {
            tasks.add(sensorToTarget != null && targetCoordinateSystem != ImageAnalysis.COORDINATE_SYSTEM_ORIGINAL
                    ? detector.process(image, rotation, sensorToTarget)
                    : detector.process(image, rotation, new Matrix()));
        }
        Tasks.whenAllComplete(tasks).addOnCompleteListener(executor, done -> {
            Map<Detector<?>, Object> values = new HashMap<>();
            Map<Detector<?>, Throwable> errors = new HashMap<>();
            for (int i = 0; i < detectors.size(); i++) {
                Task<?> t = tasks.get(i);
                if (t.isSuccessful()) {
                    values.put(detectors.get(i), t.getResult());
                } else if (t.getException() != null) {
                    errors.put(detectors.get(i), t.getException());
                }
            }
            imageProxy.close();
            consumer.accept(new Result(values, imageProxy.getImageInfo().getTimestamp(), errors));
        });
    }

    @Override
    public Size getDefaultTargetResolution() {
        return new Size(640, 480);
    }

    @Override
    public int getTargetCoordinateSystem() {
        return targetCoordinateSystem;
    }

    @Override
    public void updateTransform(@Nullable Matrix matrix) {
        sensorToTarget = matrix == null ? null : new Matrix(matrix);
    }

    public static final class Result {
        private final Map<Detector<?>, Object> values;
        private final long timestamp;
        private final Map<Detector<?>, Throwable> throwables;

        public Result(@NonNull Map<Detector<?>, Object> values, long timestamp,
                      @NonNull Map<Detector<?>, Throwable> throwables) {
            this.values = values;
            this.timestamp = timestamp;
            this.throwables = throwables;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public <T> T getValue(@NonNull Detector<T> detector) {
            return (T) values.get(detector);
        }

        @Nullable
        public Throwable getThrowable(@NonNull Detector<?> detector) {
            return throwables.get(detector);
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}

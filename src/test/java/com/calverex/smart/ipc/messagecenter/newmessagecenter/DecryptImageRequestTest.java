/*
 * Checks that an image fetched through Fresco's pipeline comes out decrypted when the pipeline
 * uses DecryptNetworkFetcher and the request is a DecryptImageRequest. setUp encrypts PICTURE with
 * AES/CBC under KEY and writes the IV in front of the cipher text. It serves that body on one path
 * from a loopback HttpServer, then starts Fresco again with the decrypting fetcher. fetch builds a
 * request for that path with the cipher names and a key, then runs the main looper until the data
 * source finishes. One test compares the result with PICTURE; the other expects another key to
 * fail the fetch.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calverex.imagepipeline.okhttp3.DecryptImageRequest;
import com.calverex.imagepipeline.okhttp3.DecryptNetworkFetcher;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message picture "url@key" kept encrypted in the cloud (IV, then AES/CBC cipher text) is
 * fetched through the camera screens' Fresco and comes out as the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class DecryptImageRequestTest {

    /**
     * KEY has 16 bytes, so it forms an AES-128 key. The success test passes the same bytes to the
     * request, and the failure test passes a different 16-byte key.
     */
    private static final String KEY = "c5e8a1d47b20f963";
    private static final byte[] PICTURE = "a message picture of the front door".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The IV is 16 bytes, the AES block size that CBC requires. It goes in clear at the start
        // of the body, so the fetcher has to take the first 16 bytes as the IV and decrypt only
        // the rest.
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"), new IvParameterSpec(iv));
        // PICTURE is 35 bytes. PKCS5 padding rounds it up to 48 bytes of cipher text, so the
        // served body is 16 + 48 = 64 bytes.
        byte[] sealed = cipher.doFinal(PICTURE);
        byte[] body = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, body, 0, iv.length);
        System.arraycopy(sealed, 0, body, iv.length, sealed.length);

        // Port 0 lets the system pick a free port, and fetch reads the port back from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/p/1765872000_a1.jpg", exchange -> {
            // The declared length equals body.length, and the exchange is closed once the whole
            // body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        Context context = RuntimeEnvironment.getApplication();
        // Fresco is set up once per process. Shutting it down first means this config, with the
        // decrypting fetcher, replaces any config an earlier test installed.
        if (Fresco.hasBeenInitialized()) {
            Fresco.shutDown();
        }
        Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setNetworkFetcher(new DecryptNetworkFetcher())
                .build(), null, false);
    }

    @After
    public void tearDown() {
        // Stops the server with no delay, so the next test's setUp can start a fresh server on a
        // new port.
        server.stop(0);
    }

    /**
     * Returns the data source in whatever state it reaches. The caller checks whether it holds a
     * result or has failed.
     */
    private DataSource<CloseableReference<PooledByteBuffer>> fetch(String key) throws InterruptedException {
        Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/p/1765872000_a1.jpg");
        // The disk cache is off, so each fetch of this URL reaches the server and the decryption
        // runs again, not a stored copy.
        DecryptImageRequest request = new DecryptImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).disableDiskCache(),
                "AES", "AES/CBC/PKCS5Padding", key.getBytes());
        DataSource<CloseableReference<PooledByteBuffer>> source = Fresco.getImagePipeline().fetchEncodedImage(request, null);
        // Waits at most 500 × 10 ms, about 5 s. Idling the main looper runs the callbacks that
        // Fresco posts there. If time runs out, the source comes back unfinished and the test's
        // assertions fail.
        for (int i = 0; i < 500 && !source.isFinished(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return source;
    }

    @Test
    public void theEncryptedPictureComesOutDecrypted() throws Exception {
        DataSource<CloseableReference<PooledByteBuffer>> source = fetch(KEY);

        CloseableReference<PooledByteBuffer> ref = source.getResult();
        PooledByteBuffer buffer = ref.get();
        byte[] bytes = new byte[buffer.size()];
        // Copies the whole pooled buffer into a plain array so it can be compared byte by byte.
        buffer.read(0, bytes, 0, bytes.length);
        assertArrayEquals(PICTURE, bytes);
        // Releases the pooled buffer back to Fresco's pool.
        CloseableReference.closeSafely(ref);
    }

    @Test
    public void aWrongKeyFailsTheFetch() throws Exception {
        // The server still sends the body sealed under KEY. With this key the source must end
        // failed, not with wrong bytes.
        DataSource<CloseableReference<PooledByteBuffer>> source = fetch("0000000000000000");

        assertTrue(source.hasFailed());
    }
}

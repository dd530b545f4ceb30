package com.calverex.imagepipeline.okhttp3;

import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fresco's network fetcher that decrypts the body of a DecryptImageRequest before the picture is
 * decoded; other requests pass as fetched.
 */
public class DecryptNetworkFetcher extends HttpUrlConnectionNetworkFetcher {

    @Override
    public void fetch(HttpUrlConnectionNetworkFetchState fetchState, Callback callback) {
        ImageRequest request = fetchState.getContext().getImageRequest();
        if (!(request instanceof DecryptImageRequest)) {
            super.fetch(fetchState, callback);
            return;
        }
        DecryptImageRequest decrypt = (DecryptImageRequest) request;
        super.fetch(fetchState, new Callback() {
            @Override
            public void onResponse(InputStream response, int responseLength) throws IOException {
                byte[] picture = decrypt.decrypt(response);
                callback.onResponse(new ByteArrayInputStream(picture), picture.length);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }

            @Override
            public void onCancellation() {
                callback.onCancellation();
            }
        });
    }
}

/*
 * Represents a file item in a stream session, built through a nested builder that either points to
 * the file by URL or carries its bytes in memory. Each builder constructor rejects a null or empty
 * argument with IllegalArgumentException. build copies the collected values into a new instance
 * and leaves the unused source, URL or payload, as null.
 */
package com.calverex.smart.android.aistream.data;

import androidx.annotation.NonNull;

public class StreamFile extends StreamData {
    public String format;
    public String fileName;
    public String fileUrl;
    /**
     * The builder stores the caller's array by reference, so later writes to that array show up in
     * every built instance.
     */
    public byte[] payload;
    /**
     * The builder never sets filePath or seq, so they stay null and 0 unless they are assigned
     * directly.
     */
    public String filePath;
    public long seq;

    public static class Builder {
        private final String sessionId;
        private final String format;
        private final String fileName;
        private String fileUrl;
        private byte[] payload;
        
        /**
         * file referenced by fileUrl
         */
        public Builder(@NonNull String sessionId,@NonNull String format,@NonNull String fileName,@NonNull String fileUrl) {
            if (sessionId == null || sessionId.isEmpty()) {
                throw new IllegalArgumentException("sessionId cannot be null or empty");
            }
            if (format == null || format.isEmpty()) {
                throw new IllegalArgumentException("format cannot be null or empty");
            }
            if (fileName == null || fileName.isEmpty()) {
                throw new IllegalArgumentException("fileName cannot be null or empty");
            }
            if (fileUrl == null || fileUrl.isEmpty()) {
                throw new IllegalArgumentException("fileUrl cannot be null or empty");
            }
            this.sessionId = sessionId;
            this.format = format;
            this.fileName = fileName;
            this.fileUrl = fileUrl;
        }
        /**
         * file in memory，data in payload
         */
        public Builder(@NonNull String sessionId,@NonNull String format,@NonNull String fileName,@NonNull byte[] payload) {
            if (sessionId == null || sessionId.isEmpty()) {
                throw new IllegalArgumentException("sessionId cannot be null or empty");
            }
            if (format == null || format.isEmpty()) {
                throw new IllegalArgumentException("format cannot be null or empty");
            }
            if (fileName == null || fileName.isEmpty()) {
                throw new IllegalArgumentException("fileName cannot be null or empty");
            }
            if (payload == null || payload.length == 0) {
                throw new IllegalArgumentException("payload cannot be null or empty");
            }
            this.sessionId = sessionId;
            this.format = format;
            this.fileName = fileName;
            this.payload = payload;
        }

        /**
         * Can be called more than once. Each call returns a new instance, but all of them share
         * the same payload array.
         */
        public StreamFile build() {
            StreamFile event = new StreamFile();
            event.sessionId = sessionId;
            event.format = format;
            event.fileName = fileName;
            event.payload = payload;
            event.fileUrl = fileUrl;
            return event;
        }
    }
}

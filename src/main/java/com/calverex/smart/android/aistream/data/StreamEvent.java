package com.calverex.smart.android.aistream.data;

/**
 * An event on an AI stream session. eventType is the stream's event code (0 server start,
 * 1 payloads end, 2 end, 4 chat break, 5 VAD, 6 agent token expired); payload and userData are
 * optional.
 */
public class StreamEvent extends StreamData {
    public String eventId;
    public int eventType;
    public byte[] payload;
    public String userData;

    public static class Builder {
        private final String sessionId;
        private final String eventId;
        private final int eventType;
        private byte[] payload;
        private String userData;

        public Builder(String sessionId, String eventId, int eventType) {
            this.sessionId = sessionId;
            this.eventId = eventId;
            this.eventType = eventType;
        }

        public Builder payload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public Builder userData(String userData) {
            this.userData = userData;
            return this;
        }

        public StreamEvent build() {
            StreamEvent event = new StreamEvent();
            event.sessionId = sessionId;
            event.eventId = eventId;
            event.eventType = eventType;
            event.payload = payload;
            event.userData = userData;
            ((StreamData) event).userData = userData;
            return event;
        }
    }
}

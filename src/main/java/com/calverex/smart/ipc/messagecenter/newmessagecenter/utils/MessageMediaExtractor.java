/*
 * Gives a message's media type for the player area. A real message is passed to TypeParseUtil; a
 * null message gets TYPE_NA without TypeParseUtil being asked.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.utils;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.utils.TypeParseUtil;

/**
 * The media type (TypeParseUtil's 100–104) of a message, 103 for none.
 */
public final class MessageMediaExtractor {

    private MessageMediaExtractor() {
    }

    public static int getMediaType(CameraMessageBean message) {
        return message == null ? TypeParseUtil.TYPE_NA : TypeParseUtil.INSTANCE.makeMediaType(message);
    }
}

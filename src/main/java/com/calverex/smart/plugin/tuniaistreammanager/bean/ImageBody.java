/*
 * An image item given by local path or by URL, with a format, a size and target session ids.
 */
package com.calverex.smart.plugin.tuniaistreammanager.bean;

import java.util.List;

public class ImageBody {
    public String dataChannel;
    public Integer format;
    public Integer height;
    public String imageUrl;
    public String path;
    public List<String> sessionIdList;
    public Integer streamFlag;
    public List<Attribute> userData;
    public String userDataJson;
    /**
     * Width pairs with height, and both are boxed, so they may be null.
     */
    public Integer width;
}

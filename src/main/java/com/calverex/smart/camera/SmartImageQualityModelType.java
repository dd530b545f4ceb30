/*
 * Pairs each image-quality model's name, used for the model manager request, with the index passed
 * to the native layer along with the downloaded buffer.
 */
package com.calverex.smart.camera;

public enum SmartImageQualityModelType {
    IMAGE_QUALITY_ENHANCEMENT_1X("image_quality_enhancement_1x", 1),
    IMAGE_QUALITY_ENHANCEMENT_2X("image_quality_enhancement_2x", 2),
    NIGHT_COLOR_ENHANCEMENT("night_color_enhancement", 3);

    private final String modelType;
    private final int modelIndex;

    SmartImageQualityModelType(String modelType, int modelIndex) {
        this.modelType = modelType;
        this.modelIndex = modelIndex;
    }

    public String getModelType() {
        return modelType;
    }

    public int getModelIndex() {
        return modelIndex;
    }

}

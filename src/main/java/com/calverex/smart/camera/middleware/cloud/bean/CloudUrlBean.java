package com.calverex.smart.camera.middleware.cloud.bean;

/**
 * One entry of the cloud-storage CDN list (CloudBusiness.getCloudStorageUrl).
 */
public class CloudUrlBean {
}

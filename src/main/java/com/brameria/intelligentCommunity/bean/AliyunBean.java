/*
 * Holds the short-lived credential set from an STS reply: key id, key secret and security token,
 * plus the bucket, endpoint, directory and file prefix that say where an upload goes. It only
 * stores values through plain getters and setters; nothing here parses expire or checks that the
 * credentials are still valid, so holding an instance does not mean they can still be used.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * Reply of getaliyunSts: temporary OSS credentials and where to upload.
 */
public class AliyunBean {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as the reply's raw text; its format is not parsed or checked in this class.
     */
    private String expire;
    private String bucketName;
    private String endpoint;
    /**
     * dir and fileprefix are stored as sent and not joined with each other or with endpoint here.
     */
    private String dir;
    private String fileprefix;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFileprefix() {
        return fileprefix;
    }

    public void setFileprefix(String fileprefix) {
        this.fileprefix = fileprefix;
    }
}

/*
 * Wraps the success_response object of an image upload reply; etag, result, path and report are
 * all strings.
 */
package com.alrinor.bean;

public class UploadPicSucessBean {
    /**
     * success_response : {"etag":"3b0da2edcbc99f661aac7dcf6a2b9ead","UploadResult":"true","UploadImgPath":"saleafterimg/22c95c63-16e6-4c96-a070-f4c2f3b79f6a.jpg","UploadReport":"2660"}
     */
    public Success_response success_response;

    public class Success_response {
        public String etag;
        public String UploadResult;
        public String UploadImgPath;
        public String UploadReport;
    }
}

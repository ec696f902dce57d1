package com.payu.assetprovider.model;

public class ImageDetails {

    private final String imageUrl;

    public ImageDetails(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

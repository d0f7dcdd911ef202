package com.almedex.radmod.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one image of an entry: its file name under the assets' img folder.
 */
public class ImgData {

    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }
}

/*
 * Gson model for one mod entry: an asset file name, default and Russian titles and descriptions, a
 * favorite flag, and a list of images. Each field is bound to a JSON key by SerializedName and
 * marked Expose, so it is included when Gson is set to honor Expose. The adapters and detail
 * screen read the fields through the getters and change only the favorite flag at runtime.
 */
package com.almedex.radmod.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MapData {

    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("title_def")
    @Expose
    private String titleDef;
    @SerializedName("title_ru")
    @Expose
    private String titleRu;
    @SerializedName("desc_def")
    @Expose
    private String descDef;
    @SerializedName("desc_ru")
    @Expose
    private String descRu;
    @SerializedName("favorit")
    @Expose
    private Boolean favorit;
    @SerializedName("images")
    @Expose
    private List<ImgData> images = null;

    public List<ImgData> getImages(){
        return images;
    }
    public void setImages(List<ImgData> images){
        this.images= images;
    }


    /**
     * An asset-relative name. The detail screen opens it from assets and writes a copy at the same
     * relative path under external storage.
     */
    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }


    public String getTitleDef() {
        return titleDef;
    }

    public void setTitleDef(String titleDef) {
        this.titleDef = titleDef;
    }

    public String getTitleRu() {
        return titleRu;
    }

    public void setTitleRu(String titleRu) {
        this.titleRu = titleRu;
    }

    public String getDescDef() {
        return descDef;
    }

    public void setDescDef(String descDef) {
        this.descDef = descDef;
    }

    public String getDescRu() {
        return descRu;
    }

    public void setDescRu(String descRu) {
        this.descRu = descRu;
    }

    public Boolean getFavorit() {
        return favorit;
    }

    public void setFavorit(Boolean favorit) {
        this.favorit = favorit;
    }
}

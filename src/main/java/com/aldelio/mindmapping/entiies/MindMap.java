package com.aldelio.mindmapping.entiies;

import java.util.Date;

/**
 * One saved map as listed on the home screen: its file name without ".txt", dates, preview image
 * (Base64 text), the whole JSON text and the file path.
 */
public class MindMap {
    private String name;
    private Date dateModified;
    private Date dateCreated;
    private String imagePreview;
    private String data;
    private String path;

    /**
     * Values are stored as given, with no checks; DateComparator reads dateModified, so a null
     * modified date fails when the list is sorted.
     */
    public MindMap(String name, Date dateModified, Date dateCreated, String imagePreview, String data, String path) {
        this.name = name;
        this.dateModified = dateModified;
        this.dateCreated = dateCreated;
        this.imagePreview = imagePreview;
        this.data = data;
        this.path = path;
    }

    /**
     * The name without ".txt" is what CheckValidName and the rename checks rebuild a path from.
     */
    public String getName() {
        return name;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getImagePreview() {
        return imagePreview;
    }

    public String getData() {
        return data;
    }

    public String getPath() {
        return path;
    }
}

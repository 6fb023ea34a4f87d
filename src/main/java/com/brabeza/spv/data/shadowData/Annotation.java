package com.brabeza.spv.data.shadowData;

/**
 * annotation of an entry: an icon and a description
 */
public class Annotation {
    /**
     * the entry field that holds an entry's annotation
     */
    public static final int FIELD = 1000;

    /**
     * FIELD 1000 lies above every ColumnId field number, the highest being 186, so it shares no
     * column's field.
     */
    private final long id;
    private final String imageName;
    private final String description;

    public Annotation(long id, String imageName, String description) {
        this.id = id;
        this.imageName = imageName;
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public String getImageName() {
        return imageName;
    }

    public String getDescription() {
        return description;
    }
}

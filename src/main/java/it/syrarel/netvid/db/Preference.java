/*
 * Holds one row of the preferences table and names that table and its columns for the SQL helper.
 * Unset fields default to an empty string or zero, and the id stays null until a stored row
 * supplies one.
 */
package it.syrarel.netvid.db;

public class Preference {
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_KEY = "key";
    public static final String COLUMN_NAME_VALUE = "value";
    public static final String COLUMN_NAME_SORT_COLLECTION = "sortCollection";
    public static final String COLUMN_NAME_PATHVIDEO = "pathVideo";

    public static final String TABLE_NAME = "preferences";

private Integer id = null;
private String key = "";
private String value = "";
private int sortCollection = 0;
private String pathVideo = "";

    public void setSortCollection(int sortCollection) {
        this.sortCollection = sortCollection;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPathVideo(String pathVideo) {
        this.pathVideo = pathVideo;
    }

    /**
     * True only for a stored row; a null, zero or negative id counts as no row.
     */
    public boolean hasId(){
        return id != null && id > 0;
    }

    public Integer getId() {
        return id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Boxes the int field, so this never returns null.
     */
    public Integer getSortCollection() {
        return sortCollection;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPathVideo() {
        return pathVideo;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

package comment;

import android.content.ContentValues;

/**
 * One row of the contents view. The getters read the wrapped ContentValues, so changes made to
 * getValues() (score, favoriteDate) are seen by the getters and handed back to the caller.
 */
public class Proverb {
    private final ContentValues values;

    public Proverb(ContentValues values) {
        this.values = values;
    }

    public ContentValues getValues() {
        return values;
    }

    public String getNumber() {
        return values.getAsString("_id");
    }

    public String getTitle() {
        return values.getAsString("title");
    }

    public String getReading() {
        return values.getAsString("yomi");
    }

    public String getMeaning() {
        return values.getAsString("imi");
    }

    public String getOrigin() {
        return values.getAsString("yurai");
    }

    /** The user's own score, or null when not rated. */
    public Number getRating() {
        return values.getAsDouble("score");
    }

    public String getFavoriteDate() {
        return values.getAsString("favoriteDate");
    }

    public String getCategory() {
        return values.getAsString("category");
    }
}

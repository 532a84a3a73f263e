/*
 * Gson target for the advert/event call: a success flag and a list of entries, each with a name, a
 * description and two image paths. The capitalised JSON keys are bound through @SerializedName.
 */
package com.lemon.consultech.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's list of adverts and upcoming events.
 */
public class AdvertiseResponse {
    /**
     * Defaults to false when the JSON omits Key, which callers treat as a refused answer.
     */
    @SerializedName("Key")
    private boolean key;
    @SerializedName("ValueNew")
    private List<ValueNew> valueNew;

    public boolean getKey() {
        return key;
    }

    public List<ValueNew> getValueNew() {
        return valueNew;
    }

    /**
     * Static, so Gson can create entries without an enclosing AdvertiseResponse instance; any
     * field absent from the JSON stays null.
     */
    public static class ValueNew {
        @SerializedName("Name")
        private String name;
        @SerializedName("Description")
        private String description;
        @SerializedName("ImagePath")
        private String imagePath;
        @SerializedName("EventImage")
        private String eventImage;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getEventImage() {
            return eventImage;
        }
    }
}

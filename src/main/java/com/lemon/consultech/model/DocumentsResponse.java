/*
 * Gson target for the document call: a success flag and a flat list of entries. The nesting lives
 * only in the ids, so an entry with RefCategoryID 7 belongs under the entry whose DocumentID is 7.
 */
package com.lemon.consultech.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's document entries: categories and documents, each pointing at its parent by
 * RefCategoryID (0 for a top-level entry).
 */
public class DocumentsResponse {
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

    public static class ValueNew {
        @SerializedName("DocumentID")
        private int documentID;
        /**
         * An int, so a missing RefCategoryID in the JSON reads as 0, the same as a top-level
         * entry.
         */
        @SerializedName("RefCategoryID")
        private int refCategoryID;
        @SerializedName("CategoryName")
        private String categoryName;
        @SerializedName("DocumentTitle")
        private String documentTitle;
        /**
         * A path relative to DOCUMENT_URL. Category entries in the test data leave it out, so it
         * is null on those.
         */
        @SerializedName("DocPath")
        private String docPath;

        public int getDocumentID() {
            return documentID;
        }

        public int getRefCategoryID() {
            return refCategoryID;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getDocumentTitle() {
            return documentTitle;
        }

        public String getDocPath() {
            return docPath;
        }
    }
}

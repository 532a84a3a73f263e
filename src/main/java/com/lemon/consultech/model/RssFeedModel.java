/*
 * Mutable holder for one feed item; its public fields let the parser assign each value as the tag
 * is read.
 */
package com.lemon.consultech.model;

/**
 * One item of the RSS news feed.
 */
public class RssFeedModel {
    public String title;
    public String link;
    public String description;
    public String datePublished;
    /**
     * Capitalised, unlike the other fields; code that reads the category must use this exact name.
     */
    public String Category;
    public String url;

    public RssFeedModel(String title, String link, String description, String datePublished, String category, String url) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.datePublished = datePublished;
        this.Category = category;
        this.url = url;
    }
}

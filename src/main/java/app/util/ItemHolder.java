/*
 * Wraps a list of video items, each holding a title, cover URL, author, video URL and duration
 * string. The list is stored as passed, not copied, so changes the caller makes show through
 * getItems. The no-argument constructor leaves it null.
 */
package app.util;

import java.util.List;

public class ItemHolder {

    private List<Item> items;

    public ItemHolder() {
    }

    public ItemHolder(List<Item> items) {
        this.items = items;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }


    /**
     * Fields are public, so code can bypass the getters and setters. The duration is kept as text
     * and never parsed here.
     */
    public static class Item {
        public String title;
        public String coverUrl;
        public String author;
        public String videoUrl;
        public String duration;
        public Item() {
        }

        /**
         * Arguments are in the order title, cover URL, author, video URL, duration. All are
         * Strings, so a swapped pair still compiles.
         */
        public Item(String title, String coverUrl,String author,String videoUrl,String duration) {
            this.title = title;
            this.coverUrl = coverUrl;
            this.author = author;
            this.videoUrl = videoUrl;
            this.duration = duration;
        }

        public String getDuration() {
            return duration;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getAuthor() {
            return author;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }
    }
}

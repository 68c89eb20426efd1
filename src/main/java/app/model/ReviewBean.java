/*
 * Serializable holder for one review block: a title, a count and a nested Review with the
 * reviewer's name, avatar link, text, star value and like count. Accessors store and return values
 * unchanged, with no range check on star or like_count.
 */
package app.model;

import java.io.Serializable;

public class ReviewBean implements Serializable {

    private int count;
    private Review review; // 回顾
    private String title; // 标题

    public int getCount() {
        return count;
    }

    public Review getReview() {
        return review;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * getAvatar and getLikes read fields whose setters are setAvatar_url and setLike_count, so
     * accessor-based tools that match names see them as separate properties.
     */
    public static class Review implements Serializable {
        private String name;
        private String avatar_url;
        private String content;
        /**
         * Any int is accepted; nothing here limits the star value to a scale.
         */
        private int star;
        private int like_count;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar_url;
        }

        public String getContent() {
            return content;
        }

        public int getStar() {
            return star;
        }

        public int getLikes() {
            return like_count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }
    }
}

/*
 * Serializable course detail data in three levels: a CourseDetail holds one Section, that Section
 * holds a list of SectionLesson entries, and every level is filled and read only through plain
 * setters and getters. No accessor validates, copies or derives anything. Whatever a setter
 * receives, including null, an empty list or a negative number, is what the matching getter hands
 * back.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详细
 *
 */

public class CourseDetail implements Serializable {

    /**
     * A single Section object, not a collection; the lessons list one level down is the only list
     * in this class.
     */
    private Section sections; // 章节
    private boolean published; // 是否已发布
    private String description; // 描述
    /**
     * Stored and returned as given; nothing here ties it to the size of the lesson list.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public Section getSections() {
        return sections;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPublished() {
        return published;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSections(Section sections) {
        this.sections = sections;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static class Section implements Serializable {

        private List<SectionLesson> lessons; // 课程信息
        private String title; // 标题
        private String summary; // 摘要

        /**
         * Returns the same list reference that setLessons stored, so callers and this Section
         * share one list.
         */
        public List<SectionLesson> getLessons() {
            return lessons;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        /**
         * Keeps the passed reference without a check, so null or an empty list is stored as is.
         */
        public void setLessons(List<SectionLesson> lessons) {
            this.lessons = lessons;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        /**
         * Several getters and setters here use different names for the same field (getCover and
         * setCover_url, getPoster and setPoster_url, getPlayUrl and setPlay_url). Tools that pair
         * accessors by JavaBeans property name therefore see each pair as two separate properties.
         */
        public static class SectionLesson implements Serializable {
//            name : 视频名称
//            index : 小节
//            url : 视频地址
//            duration : 视频时长
//            order : 顺序
//            cover_url : 封面地址

//            order :顺位,
//            summary :摘要,
//            note :备注,
//            play_url :播放地址

            private String name;
            /**
             * index and order are independent ints; neither setter checks a range or keeps the two
             * consistent with each other.
             */
            private int index;
            private String url;
            private int duration;
            private int order;
            private String cover_url;
            /**
             * Read through getPoster and written through setPoster_url, like the cover link pair
             * above it.
             */
            private String poster_url;
            private String summary;
            private String note;
            private String play_url;

            public String getName() {
                return name;
            }

            public int getIndex() {
                return index;
            }

            public String getUrl() {
                return url;
            }

            public int getDuration() {
                return duration;
            }

            public int getOrder() {
                return order;
            }

            public String getCover() {
                return cover_url;
            }

            public String getPoster() {
                return poster_url;
            }

            public String getSummary() {
                return summary;
            }

            public String getNote() {
                return note;
            }

            public String getPlayUrl() {
                return play_url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public void setPoster_url(String poster_url) {
                this.poster_url = poster_url;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setPlay_url(String play_url) {
                this.play_url = play_url;
            }
        }
    }
}

/*
 * Serializable data model for a course: a top-level count and title wrap a CourseDetail, which
 * nests link, badge, source, chapter (with sections), status, option and content (with
 * attachments) objects. Every nested class implements Serializable, so Java serialization can
 * write the whole object graph. All fields are private with plain getters and setters, and nothing
 * validates, defaults or copies them. Lists and nested objects are stored and returned by
 * reference, so a caller that mutates a returned list also changes the model.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

/**
 * Every setter accepts any value, including null for object fields, and each getter returns the
 * value last set or the Java default (0, false or null).
 */
public class CourseInfo implements Serializable {

    /**
     * Independent of BadgeInfo.count and ChapterInfo.count; nothing here ties it to the size of
     * any list.
     */
    private int count;
    /**
     * Stays null until setDetail is called, so callers reaching into getDetail() must handle a
     * missing detail.
     */
    private CourseDetail detail;
    private String title;

    public int getCount() {
        return count;
    }

    public CourseDetail getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDetail(CourseDetail detail) {
        this.detail = detail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested, so it can be created without an enclosing CourseInfo instance. It must be
     * Serializable because CourseInfo serializes its detail field.
     */
    public static  class CourseDetail implements Serializable{
        /**
         * Defaults to false; both isFree() and getFree() read this one field.
         */
        private boolean free;
        private String cover;
        private String introduction;
        /**
         * An int here, while ChapterInfo, SectionItem and ContentInfo keep their ids as Strings,
         * so ids cannot be compared across these types without converting them.
         */
        private int id;
        private int level;
        /**
         * Each nested object field below stays null until its setter is called; getters do not
         * create empty instances.
         */
        private SourceInfo source;
        private String shareUrl;
        private int amount;
        private String logo;
        private LinkInfo link;
        private int rank;
        private String tips;
        private String name;
        /**
         * Holds whatever list reference setOptions received, null included.
         */
        private List<OptionItem> options;
        /**
         * Plain int with no rule on its range; nothing in this class compares or increments it.
         */
        private int version;
        private BadgeInfo badge;
        private ChapterInfo chapter;
        private int kind;
        /**
         * Separate from ContentInfo.views; setting one does not change the other.
         */
        private int views;
        private int price;
        private ContentInfo content;
        /**
         * No unit or range is enforced here, and negative values are stored as given.
         */
        private int duration;
        private String summary;
        private StatusInfo statusInfo;
        /**
         * Separate from ChapterInfo.order; the two are never synchronised.
         */
        private int order;
        /**
         * No upper bound is checked, so a progress larger than duration is stored unchanged.
         */
        private int progress;

        /**
         * Returns the same value as getFree(); the two names read one field.
         */
        public boolean isFree() {
            return free;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLink(LinkInfo link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setBadge(BadgeInfo badge) {
            this.badge = badge;
        }

        public void setSource(SourceInfo source) {
            this.source = source;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setChapter(ChapterInfo chapter) {
            this.chapter = chapter;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setStatusInfo(StatusInfo statusInfo) {
            this.statusInfo = statusInfo;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        /**
         * Stores the caller's list without copying, so later changes to that list show up in this
         * detail.
         */
        public void setOptions(List<OptionItem> options) {
            this.options = options;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setContent(ContentInfo content) {
            this.content = content;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getId() {
            return id;
        }

        public int getKind() {
            return kind;
        }

        public int getLevel() {
            return level;
        }

        public LinkInfo getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public BadgeInfo getBadge() {
            return badge;
        }

        public SourceInfo getSource() {
            return source;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getPrice() {
            return price;
        }

        public int getAmount() {
            return amount;
        }

        /**
         * Duplicate accessor for the free field, identical to isFree().
         */
        public boolean getFree() {
            return free;
        }

        public String getCover() {
            return cover;
        }

        public int getViews() {
            return views;
        }

        public int getRank() {
            return rank;
        }

        public ChapterInfo getChapter() {
            return chapter;
        }

        public String getSummary() {
            return summary;
        }

        public int getDuration() {
            return duration;
        }

        public int getProgress() {
            return progress;
        }

        public StatusInfo getStatusInfo() {
            return statusInfo;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public List<OptionItem> getOptions() {
            return options;
        }

        public String getTips() {
            return tips;
        }

        public int getOrder() {
            return order;
        }

        public ContentInfo getContent() {
            return content;
        }

        public int getVersion() {
            return version;
        }

        /**
         * A URL and title pair; the URL is kept as a raw String and never parsed or checked.
         */
        public static class LinkInfo implements Serializable{
            private String url;
            private String title;

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * A name with an int count, both defaulting to null and 0.
         */
        public static class BadgeInfo implements Serializable {
            private String name;
            private int count;

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }


        /**
         * Name and URL of the course source, both stored as plain Strings.
         */
        public static class SourceInfo implements Serializable{
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * count and lessonCount are separate stored ints, not derived from sections. For example,
         * a chapter given a list of 3 sections still reports getCount() of 0 until setCount is
         * called.
         */
        public static class ChapterInfo implements Serializable{
            private String title;
            /**
             * A String id, unlike the int id on CourseDetail.
             */
            private String id;
            private String subtitle;
            /**
             * May be null, and holds the list reference given to setSections.
             */
            private List<SectionItem> sections;
            private int count;
            private String description;
            private String video;
            private String thumbnail;
            /**
             * Kept as an unparsed String; no date format is applied or checked.
             */
            private String updateTime;
            private int order;
            private int lessonCount;
            private String tag;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            /**
             * Returns the stored list itself, so adding to it changes this chapter.
             */
            public List<SectionItem> getSections() {
                return sections;
            }

            public int getCount() {
                return count;
            }

            public String getDescription() {
                return description;
            }

            public String getVideo() {
                return video;
            }


            public String getThumbnail() {
                return thumbnail;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public int getOrder() {
                return order;
            }

            public int getLessonCount() {
                return lessonCount;
            }

            public String getTag() {
                return tag;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            /**
             * No copy is made; null is accepted and later returned by getSections().
             */
            public void setSections(List<SectionItem> sections) {
                this.sections = sections;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setVideo(String video) {
                this.video = video;
            }


            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public void setLessonCount(int lessonCount) {
                this.lessonCount = lessonCount;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Holds only a title and a String id per section.
             */
            public static class SectionItem implements Serializable{
                private String title;
                private String id;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }


                public void setId(String id) {
                    this.id = id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * passed and locked are independent booleans that both default to false. Nothing keeps
         * them consistent, so passed and locked can both be true at once.
         */
        public static class StatusInfo implements Serializable{
            private String name;
            private String message;
            private boolean passed;
            private boolean locked;
            /**
             * Plain int with no range check; 0 is also its default before any setScore.
             */
            private int score;

            public String getName() {
                return name;
            }

            public String getMessage() {
                return message;
            }

            public int getScore() {
                return score;
            }

            public boolean isPassed() {
                return passed;
            }

            public boolean isLocked() {
                return locked;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPassed(boolean passed) {
                this.passed = passed;
            }

            public void setLocked(boolean locked) {
                this.locked = locked;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }


        /**
         * The only constructor takes both label and value, so the class has no no-argument
         * constructor and `new OptionItem()` does not compile.
         */
        public static class OptionItem implements Serializable{
            private String label;
            private String value;
            /**
             * Stores both arguments as given; null is accepted for either.
             */
            public OptionItem(String label,String value){
                this.label=label;
                this.value=value;

            }

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }


            public void setLabel(String label) {
                this.label = label;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * The String field named content is a text body, distinct from CourseDetail.content, which
         * holds an instance of this class.
         */
        public static class  ContentInfo implements Serializable{
            private String id;
            private String title;
            private String author;
            private String cover;
            private String summary;
            /**
             * The list reference given to setAttachments, possibly null.
             */
            private List<AttachmentInfo> attachments;
            private int views;
            private String videoUrl;
            private String audioUrl;
            private String imageUrl;
            /**
             * Each media kind has its own URL field; any number of them may be set at once or left
             * null.
             */
            private String docUrl;
            /**
             * width and height are plain ints with no unit given and no check for zero or
             * negatives.
             */
            private int width;
            private int height;
            private String content;

            /**
             * Sets the String body field, not a ContentInfo.
             */
            public void setContent(String content) {
                this.content = content;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getCover() {
                return cover;
            }

            public String getSummary() {
                return summary;
            }

            public List<AttachmentInfo> getAttachments() {
                return attachments;
            }

            public int getViews() {
                return views;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getAudioUrl() {
                return audioUrl;
            }


            public String getImageUrl() {
                return imageUrl;
            }

            public String getDocUrl() {
                return docUrl;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

           /**
            * Returns the String body, in contrast with CourseDetail.getContent(), which returns
            * the ContentInfo object.
            */
           public String getContent(){
                return content;
           }
            public void setTitle(String title) {
                this.title = title;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public void setAttachments(List<AttachmentInfo> attachments) {
                this.attachments = attachments;
            }

            public void setViews(int views) {
                this.views = views;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setDocUrl(String docUrl) {
                this.docUrl = docUrl;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            /**
             * size is an int, so the largest value it can hold is 2,147,483,647; no unit is
             * recorded.
             */
            public static class  AttachmentInfo implements Serializable{
                private String name;
                private String url;
                /**
                 * Defaults to 0 when never set, which cannot be told apart from an explicit size
                 * of 0.
                 */
                private int size;

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }

                public int getSize() {
                    return size;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setSize(int size) {
                    this.size = size;
                }
            }

        }

        }

}

/*
 * Serializable video record with flat fields for counts, playback values, text, links and flags.
 * It also has nested Badge, Author, Rating, Caption and Lesson objects, plus an Instructor inside
 * Lesson. Values go in through setters and come out through getters. Only Author alters values on
 * the way out, turning null strings into empty ones. Only Lesson has a state-changing method
 * besides its setters. Top-level accessors keep the underscore field names, while several nested
 * getters use camel-case names that differ from their setters.
 */
package app.model;

import java.io.Serializable;

public class VideoEntity implements Serializable {

    private String title;// 标题
    private Author author;// 作者信息
    private int like_count;// 喜欢数量
    private int play_count;//播放量
    private float ratio;
    private float speed;
    private String question_text;
    private String answer_text;
    private Badge extra;
    private String cover_url;
    private Lesson lesson;
    private String play_url;
    private int level;
    /**
     * Primitive flags and numbers default to false and 0 until their setters run, so an unset
     * record reads as not free, with level, sort, grade and status all 0.
     */
    private boolean free;
    private int sort;
    /**
     * detail holds a Caption and exercise holds a Rating; the names come from the accessors, not
     * from the types.
     */
    private Caption detail;
    private String subject_name;
    private int grade;
    private int status;
    private String describe;
    /**
     * Float, so an int passed to setScore(int) is widened. For example, setScore(4) stores 4.0f,
     * while ints above 16777216 may round, so 16777217 becomes 16777216.0f.
     */
    private float score;
    private String thumb_url;
    private float weight;
    private Rating exercise;

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }

    public void setAnswer_text(String answer_text) {
        this.answer_text = answer_text;
    }

    public void setExtra(Badge extra) {
        this.extra = extra;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setDetail(Caption detail) {
        this.detail = detail;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * Overload for callers holding an int; Java widens it to float on assignment, so it lands in
     * the same field as setScore(float).
     */
    public void setScore(int score) {
        this.score = score;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setExercise(Rating exercise) {
        this.exercise = exercise;
    }

    public String getTitle() {
        return title;
    }

    public Author getAuthor() {
        return author;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getPlay_count() {
        return play_count;
    }

    public float getRatio() {
        return ratio;
    }

    public float getSpeed() {
        return speed;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public String getAnswer_text() {
        return answer_text;
    }

    public Badge getExtra() {
        return extra;
    }

    public String getCover_url() {
        return cover_url;
    }

    public Lesson getLesson() {
        return lesson;
    }

    public String getPlay_url() {
        return play_url;
    }

    public int getLevel() {
        return level;
    }

    public boolean isFree() {
        return free;
    }

    public int getSort() {
        return sort;
    }

    public Caption getDetail() {
        return detail;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public int getGrade() {
        return grade;
    }

    public int getStatus() {
        return status;
    }

    public String getDescribe() {
        return describe;
    }

    public float getScore() {
        return score;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public float getWeight() {
        return weight;
    }

    public Rating getExercise() {
        return exercise;
    }

    /**
     * The title and author setters sit after the getters but behave like the others: the reference
     * is stored as given, null included.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    /**
     * Pairs a label with a count; both accessors store and return values unchanged, with no check
     * on the count.
     */
    public static class Badge implements Serializable {

        private String label;// 标签
        private int count;// 数量

        public String getLabel() {
            return label;
        }

        public int getCount() {
            return count;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public static class Author implements Serializable {
        /*
        * name :名字
        * avatar_url :头像
        * intro :介绍
        *title:头衔
        * */
        private String name;
        private String avatar_url;
        private String intro;
        private String title;

        /**
         * Returns an empty string when no name was set or null was set, so callers can use it
         * without a null check. The other three getters in Author follow the same rule.
         */
        public String getName() {
            return name == null ? "" : name;
        }

        public String getAvatarUrl() {
            return avatar_url == null ? "" : avatar_url;
        }

        public String getIntro() {
            return intro == null ? "" : intro;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Holds its own float score, separate from the outer record's score field, with no range
     * check, plus comment and reviewer strings stored as given.
     */
    public static class Rating implements Serializable {
        /*score :得分,
         comment :描述内容,
          reviewer :点评人*/
        private float score;
        private String comment;
        private String reviewer;

        public float getScore() {
            return score;
        }

        public String getComment() {
            return comment;
        }

        public String getReviewer() {
            return reviewer;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setReviewer(String reviewer) {
            this.reviewer = reviewer;
        }
    }

    /**
     * getLanguage and setLanguage read and write the lang field, and getStartTime pairs with
     * setStart_time, so bean-name matching sees differing read and write properties here.
     */
    public static class Caption implements Serializable {
        /*text :内容,
         start_time :开始时间,
          lang :语言*/
        private String text;
        private int start_time;
        private String lang;

        public String getText() {
            return text;
        }

        /**
         * Returns the raw int from setStart_time; no unit conversion is done here.
         */
        public int getStartTime() {
            return start_time;
        }

        public String getLanguage() {
            return lang;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public void setLanguage(String lang) {
            this.lang = lang;
        }
    }

    /**
     * Lesson's title accessors read and write the name field, so getTitle returns whatever
     * setTitle stored, null included.
     */
    public static class Lesson implements Serializable {
        /*name :名称,
        index :顺序,
         duration :时长,
          order :课程顺位,
           locked :是否需要加锁,
           cover_url :封面图,
            poster_url :海报图,
             summary :总结,
              note :备注,
               instructor :讲课信息*/
        private String name;
        private int index;
        private int duration;
        private int order;
        /**
         * Only setLocked changes this flag; nothing here derives it from completed or the other
         * way round.
         */
        private boolean locked;
        private String cover_url;
        private String poster_url;
        private String summary;
        private String note;
        private Instructor instructor;// 老师信息
        /**
         * Starts false and only complete() sets it; no method in this class clears it or returns
         * it.
         */
        private boolean completed;// 是否已学完

        /**
         * One-way switch: calling it again leaves completed true, and no setter here resets it.
         */
        public void complete() {
            completed = true;
        }

        /**
         * Unlike Author's getters, these return null for fields that were never set.
         */
        public static class Instructor implements Serializable {

            private String name;
            private String avatar_url;
            private String intro;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar_url;
            }

            public String getIntro() {
                return intro;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setAvatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }

        /**
         * Reads the name field; Lesson has no getName, so this is the only way to read it.
         */
        public String getTitle() {
            return name;
        }

        public int getIndex() {
            return index;
        }

        public int getDuration() {
            return duration;
        }

        public int getOrder() {
            return order;
        }

        public String getSummary() {
            return summary;
        }

        public Instructor getInstructor() {
            return instructor;
        }

        /**
         * getCover and getPoster pair with setCover_url and setPoster_url, so accessor-name
         * matching sees different read and write properties.
         */
        public String getCover() {
            return cover_url;
        }

        public String getPoster() {
            return poster_url;
        }

        public String getNote() {
            return note;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setTitle(String title) {
            this.name = title;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setInstructor(Instructor instructor) {
            this.instructor = instructor;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setPoster_url(String poster_url) {
            this.poster_url = poster_url;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}

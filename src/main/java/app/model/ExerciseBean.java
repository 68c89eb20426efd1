/*
 * Serializable holder for one exercise: a title, a correct flag, a count and a nested Answer with
 * text, an index, audio and video links, an explanation and a hint. Every member is a plain field
 * reached through a getter and setter with no checks, so null and any int pass through unchanged.
 */
package app.model;

import java.io.Serializable;

public class ExerciseBean implements Serializable {

    private int count;
    private Answer answer; // 答案
    /**
     * Primitive, so it reads false until setCorrect is called.
     */
    private boolean correct; // 对错
    private String title; // 标题

    public int getCount() {
        return count;
    }

    public Answer getAnswer() {
        return answer;
    }


    public String getTitle() {
        return title;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The link accessors are named getAudioUrl with setAudio_url and getVideoUrl with
     * setVideo_url, so JavaBeans-style tools see different property names for reading and writing.
     */
    public static class Answer implements Serializable {

        private String text;
        /**
         * Stored as given; no bound against any list of answers is enforced here.
         */
        private int index;
        private String audio_url;
        private String video_url;
        private String explanation;
        private String hint;

        public String getText() {
            return text;
        }

        public int getIndex() {
            return index;
        }

        public String getAudioUrl() {
            return audio_url;
        }

        public String getVideoUrl() {
            return video_url;
        }

        public String getExplanation() {
            return explanation;
        }

        public String getHint() {
            return hint;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }
}

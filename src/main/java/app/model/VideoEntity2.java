/*
 * Serializable video record holding cover and play URLs, a question, a subject name, a vid and a
 * list of VideoAnswer text/answer pairs. Both classes are filled through all-argument constructors
 * or plain setters, and neither has a no-argument constructor. The answers list is stored and
 * returned by reference.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class VideoEntity2 implements Serializable {

    private String coverUrl,playUrl,question,subjectName,vid;
    private List<VideoAnswer> answers;

    /**
     * The argument order differs from the field declaration: answers comes second, between
     * coverUrl and playUrl, so positional calls must follow this order.
     */
    public VideoEntity2(String coverUrl, List<VideoAnswer> answers, String playUrl, String question, String subjectName, String vid) {
        this.coverUrl = coverUrl;
        this.answers = answers;
        this.playUrl = playUrl;
        this.question = question;
        this.subjectName = subjectName;
        this.vid = vid;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<VideoAnswer> getAnswers() {
        return answers;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getQuestion() {
        return question;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getVid() {
        return vid;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setAnswers(List<VideoAnswer> answers) {
        this.answers = answers;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        // Labels fields with snake_case names and prints answers under error_answer. VideoAnswer
        // does not override toString, so each list entry prints in Object's default
        // class-name@hash form.
        return "VideoEntity{" +
                "cover_url='" + coverUrl + '\'' +
                ", error_answer=" + answers +
                ", play_url='" + playUrl + '\'' +
                ", question='" + question + '\'' +
                ", subject_name='" + subjectName + '\'' +
                ", vid='" + vid + '\'' +
                '}';
    }

    /**
     * Static and Serializable, so answer lists serialize along with the enclosing entity.
     */
    public static class VideoAnswer implements Serializable{
        private String text,answer;

        public VideoAnswer(String text, String answer) {
            this.text = text;
            this.answer = answer;
        }

        public String getText() {
            return text;
        }

        public String getAnswer() {
            return answer;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }


}

/*
 * Serializable holder of one help-center question, its answer and its identifier; each field is a
 * string and stays null until its setter is called.
 */
package cn.tellazo.user.api;

import java.io.Serializable;

/**
 * One help-center entry; answer is HTML.
 */
public class HelperCenterResponse implements Serializable {
    private String uuid;
    private String question;
    private String answer;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}

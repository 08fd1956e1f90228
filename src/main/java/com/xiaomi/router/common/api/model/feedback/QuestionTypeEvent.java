/*
 * Mutable value object holding three strings: a question type, a wide tag id and a tag id. Its
 * accessors keep the m prefix in their names.
 */
package com.xiaomi.router.common.api.model.feedback;

public class QuestionTypeEvent {

    private String mQuestionType;

    private String mWideTagId;

    private String mTagId;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public QuestionTypeEvent() {

    }

    /**
     * Arguments are taken in the order question type, wide tag id, tag id.
     */
    public QuestionTypeEvent(String questionType, String wideTagId, String tagId) {
        mQuestionType = questionType;
        mWideTagId = wideTagId;
        mTagId = tagId;
    }

    public String getmTagId() {
        return mTagId;
    }

    public void setmTagId(String tagId) {
        mTagId = tagId;
    }

    public String getmWideTagId() {
        return mWideTagId;
    }

    public void setmWideTagId(String wideTagId) {
        mWideTagId = wideTagId;
    }

    public String getmQuestionType() {
        return mQuestionType;
    }

    public void setmQuestionType(String questionType) {
        mQuestionType = questionType;
    }

}

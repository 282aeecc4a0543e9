/*
 * Metadata for one run of the digit memory recording task. It extends the general recording
 * metadata with run numbers, the digits used, the sentence, delay and pause settings, and
 * timestamps for each phase. Callers fill it through setters, and it travels between Android
 * components as a parcel. The superclass reads and writes its own fields first and this class
 * appends its fields after them, so both methods must call super before touching these fields and
 * keep the same order.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MemoryResultsMetadata extends GeneralRecordingResultsMetadata {

    public static final Parcelable.Creator<MemoryResultsMetadata> CREATOR = new Parcelable.Creator<MemoryResultsMetadata>() {

        @Override
        public MemoryResultsMetadata createFromParcel(Parcel parcel) {
            return new MemoryResultsMetadata(parcel);
        }

        @Override
        public MemoryResultsMetadata[] newArray(int size) {
            return new MemoryResultsMetadata[size];
        }
    };

    private int runId;
    private int runCount;
    private int[] digits;
    private String sentence;
    private int interDigitDelay;
    private int preSentencePause;
    private int postSentencePause;
    private String recordingStartTime;
    private String repeatSentenceEndTime;
    private String directions;
    private String sentenceStartTime;
    private String sentenceEndTime;
    private String digitStartTime;
    private String digitEndTime;

    /**
     * Empty constructor for filling the instance one setter at a time. digits stays null until
     * setDigits runs.
     */
    public MemoryResultsMetadata() {
    }

    /**
     * Private, so only CREATOR rebuilds an instance from a parcel.
     */
    private MemoryResultsMetadata(Parcel parcel) {
        super(parcel);
        runId = parcel.readInt();
        runCount = parcel.readInt();
        // writeIntArray stores its own length too, so digits {4,7,2} is written as 3, 3, 4, 7, 2.
        // The first 3 sizes the new array here, and readIntArray then checks the second 3 against
        // that size before filling it.
        digits = new int[parcel.readInt()];
        parcel.readIntArray(digits);
        sentence = parcel.readString();
        interDigitDelay = parcel.readInt();
        preSentencePause = parcel.readInt();
        postSentencePause = parcel.readInt();
        recordingStartTime = parcel.readString();
        repeatSentenceEndTime = parcel.readString();
        directions = parcel.readString();
        sentenceStartTime = parcel.readString();
        sentenceEndTime = parcel.readString();
        digitStartTime = parcel.readString();
        digitEndTime = parcel.readString();
    }

    public void setDigitEndTime(String digitEndTime) {
        this.digitEndTime = digitEndTime;
    }

    public void setDigitStartTime(String digitStartTime) {
        this.digitStartTime = digitStartTime;
    }

    public void setDigits(int[] digits) {
        this.digits = digits;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setInterDigitDelay(int interDigitDelay) {
        this.interDigitDelay = interDigitDelay;
    }

    public void setPostSentencePause(int postSentencePause) {
        this.postSentencePause = postSentencePause;
    }

    public void setPreSentencePause(int preSentencePause) {
        this.preSentencePause = preSentencePause;
    }

    public void setRecordingStartTime(String recordingStartTime) {
        this.recordingStartTime = recordingStartTime;
    }

    public void setRepeatSentenceEndTime(String repeatSentenceEndTime) {
        this.repeatSentenceEndTime = repeatSentenceEndTime;
    }

    /**
     * Named setRun rather than setRunId, though it stores runId.
     */
    public void setRun(int runId) {
        this.runId = runId;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public void setSentenceEndTime(String sentenceEndTime) {
        this.sentenceEndTime = sentenceEndTime;
    }

    public void setSentenceStartTime(String sentenceStartTime) {
        this.sentenceStartTime = sentenceStartTime;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(runId);
        parcel.writeInt(runCount);
        // Requires digits to be set, since its length is read here before the array is written.
        parcel.writeInt(digits.length);
        parcel.writeIntArray(digits);
        parcel.writeString(sentence);
        parcel.writeInt(interDigitDelay);
        parcel.writeInt(preSentencePause);
        parcel.writeInt(postSentencePause);
        parcel.writeString(recordingStartTime);
        parcel.writeString(repeatSentenceEndTime);
        parcel.writeString(directions);
        parcel.writeString(sentenceStartTime);
        parcel.writeString(sentenceEndTime);
        parcel.writeString(digitStartTime);
        parcel.writeString(digitEndTime);
    }
}

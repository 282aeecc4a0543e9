/*
 * Parcelable bag of dialog settings: title, message text, an optional button and text view, an
 * image id, alignment and HTML flags, and detailed log text. Callers fill it through setters, and
 * it travels between Android components as a Parcel. writeToParcel flattens the fields, and
 * CREATOR rebuilds them through the protected Parcel constructor. Both sides must handle the same
 * fields in the same order, because a Parcel holds values by position, not by name.
 */
package io.intrepid.sonde.nova_athena.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogComponent implements Parcelable {

    /**
     * CREATOR is the static field Android looks up to rebuild instances, and newArray sizes typed
     * arrays for lists of parcels.
     */
    public static final Creator<DialogComponent> CREATOR = new Creator<DialogComponent>() {
        @Override
        public DialogComponent createFromParcel(Parcel in) {
            return new DialogComponent(in);
        }

        @Override
        public DialogComponent[] newArray(int size) {
            return new DialogComponent[size];
        }
    };
    private boolean isAlignLeft, showMessageInHtmlFormat, isButtonVisible, isTextViewVisible;
    private int imageId;
    private String buttonText, textViewTitle, messageText, title, detailedLogs;

    /**
     * Leaves every flag false, imageId 0 and every string null until setters run.
     */
    public DialogComponent() {
    }

    /**
     * Reads in the write order: button flag, text view flag, imageId, button text, text view
     * title, message, align flag, HTML flag, title, logs. Moving one read shifts every later value
     * into the wrong field.
     */
    protected DialogComponent(Parcel in) {
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        isButtonVisible = in.readByte() != 0;
        isTextViewVisible = in.readByte() != 0;
        imageId = in.readInt();
        buttonText = in.readString();
        textViewTitle = in.readString();
        messageText = in.readString();
        isAlignLeft = in.readByte() != 0;
        showMessageInHtmlFormat = in.readByte() != 0;
        title = in.readString();
        detailedLogs = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because nothing written here is a file descriptor.
        return 0;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDetailedLogs() {
        return detailedLogs;
    }

    public int getImageId() {
        return imageId;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getTextViewTitle() {
        return textViewTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAlignLeft() {
        return isAlignLeft;
    }

    public boolean isButtonVisible() {
        return isButtonVisible;
    }

    public boolean isShowMessageInHtmlFormat() {
        return showMessageInHtmlFormat;
    }

    public boolean isTextViewVisible() {
        return isTextViewVisible;
    }

    public void setAlignLeft(boolean alignLeft) {
        isAlignLeft = alignLeft;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonVisible(boolean buttonVisible) {
        isButtonVisible = buttonVisible;
    }

    public void setDetailedLogs(String detailedLogs) {
        this.detailedLogs = detailedLogs;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setShowMessageInHtmlFormat(boolean showMessageInHtmlFormat) {
        this.showMessageInHtmlFormat = showMessageInHtmlFormat;
    }

    public void setTextViewTitle(String textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public void setTextViewVisible(boolean textViewVisible) {
        isTextViewVisible = textViewVisible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true is written as byte 1 and false as 0, which matches the != 0 test on read.
        dest.writeByte((byte) (isButtonVisible ? 1 : 0));
        dest.writeByte((byte) (isTextViewVisible ? 1 : 0));
        dest.writeInt(imageId);
        dest.writeString(buttonText);
        dest.writeString(textViewTitle);
        dest.writeString(messageText);
        dest.writeByte((byte) (isAlignLeft ? 1 : 0));
        dest.writeByte((byte) (showMessageInHtmlFormat ? 1 : 0));
        dest.writeString(title);
        dest.writeString(detailedLogs);
    }
}

/*
 * Holds the settings of one focus run on top of the shared recording and session metadata, and
 * carries the whole set through a Parcel. These settings are the run number and run count, the
 * prompt words and colours, two durations and the directions. The private Parcel constructor and
 * writeToParcel each let the parent classes handle their fields first. Base fields therefore
 * always come before the focus fields, and both methods must walk those focus fields in the same
 * order.
 */
package io.intrepid.sonde.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FocusResultsMetadata extends GeneralRecordingResultsMetadata {
    /**
     * Parcelable needs this public static CREATOR; createFromParcel rebuilds an instance through
     * the private Parcel constructor.
     */
    public static final Parcelable.Creator<FocusResultsMetadata> CREATOR = new Parcelable.Creator<FocusResultsMetadata>() {
        @Override
        public FocusResultsMetadata createFromParcel(Parcel in) {
            return new FocusResultsMetadata(in);
        }

        @Override
        public FocusResultsMetadata[] newArray(int size) {
            return new FocusResultsMetadata[size];
        }
    };
    private int run;
    private int runCount;
    private String[] promptText;
    private String[] promptColors;
    private int promptDisplayDuration;
    private int timerDuration;
    private String directions;

    @SuppressWarnings("unused")
    public FocusResultsMetadata() {
    }

    private FocusResultsMetadata(final Parcel in) {
        super(in);
        run = in.readInt();
        runCount = in.readInt();
        // The extra length written before each array lets it be sized here: readStringArray only
        // fills an array whose length equals the count stored in the parcel. With three prompts,
        // the stream holds 3, then 3 again from writeStringArray, then the three strings.
        promptText = new String[in.readInt()];
        in.readStringArray(promptText);
        promptColors = new String[in.readInt()];
        in.readStringArray(promptColors);
        promptDisplayDuration = in.readInt();
        timerDuration = in.readInt();
        directions = in.readString();
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public void setPromptColors(String[] promptColors) {
        this.promptColors = promptColors;
    }

    public void setPromptDisplayDuration(int promptDuration) {
        this.promptDisplayDuration = promptDuration;
    }

    public void setPromptText(String[] promptText) {
        this.promptText = promptText;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public void setRunCount(int runCount) {
        this.runCount = runCount;
    }

    public void setTimerDuration(int duration) {
        this.timerDuration = duration;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(run);
        dest.writeInt(runCount);
        // promptText and promptColors must be non-null before writing, because their lengths are
        // read directly.
        dest.writeInt(promptText.length);
        dest.writeStringArray(promptText);
        dest.writeInt(promptColors.length);
        dest.writeStringArray(promptColors);
        dest.writeInt(promptDisplayDuration);
        dest.writeInt(timerDuration);
        // directions goes last, matching the final read in the Parcel constructor.
        dest.writeString(directions);
    }
}

package io.intrepid.sonde.patient;

import androidx.annotation.StringRes;

/**
 * One row of the sync conflict summary: the conflict kind, its title and how many patients have
 * it.
 */
public class ConflictSummary {

    private final int type;
    @StringRes
    private final int title;
    private final int count;

    public ConflictSummary(int type, @StringRes int title, int count) {
        this.type = type;
        this.title = title;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }
}

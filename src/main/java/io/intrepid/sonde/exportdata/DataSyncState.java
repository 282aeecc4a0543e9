package io.intrepid.sonde.exportdata;

/**
 * The last finished step of a patient session's upload, in the order PatientSessionUploader walks
 * them. The state value is what the completedState column stores, so a never-written row (0) reads
 * as INITIAL.
 */
public enum DataSyncState {
    INITIAL(0),
    REGISTER_COGNITO(1),
    REGISTER_BACKEND(2),
    UPLOAD_CONSENT(3),
    START_EXERCISE_CALL(4),
    UPLOAD_FILES(5);

    public final int state;

    DataSyncState(int state) {
        this.state = state;
    }

    /**
     * A stored value no constant carries reads as INITIAL, so its sync starts over.
     */
    public static DataSyncState getDataSyncState(int state) {
        for (DataSyncState syncState : values()) {
            if (syncState.state == state) {
                return syncState;
            }
        }
        return INITIAL;
    }
}

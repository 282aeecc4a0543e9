/*
 * Checks that getDataSyncState maps each state's stored int back to that state, that INITIAL is 0,
 * REGISTER_COGNITO 1 and UPLOAD_FILES 5, and that unknown values such as 42 or -1 fall back to
 * INITIAL.
 */
package io.intrepid.sonde.exportdata;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataSyncStateTest {

    @Test
    public void storedValuesReadBackAsTheirStates() {
        for (DataSyncState state : DataSyncState.values()) {
            assertEquals(state, DataSyncState.getDataSyncState(state.state));
        }
    }

    @Test
    public void statesFollowTheUploadOrderFromZero() {
        assertEquals(0, DataSyncState.INITIAL.state);
        assertEquals(DataSyncState.INITIAL, DataSyncState.getDataSyncState(0));
        assertEquals(DataSyncState.REGISTER_COGNITO, DataSyncState.getDataSyncState(1));
        assertEquals(DataSyncState.UPLOAD_FILES, DataSyncState.getDataSyncState(5));
    }

    @Test
    public void unknownStoredValueStartsOver() {
        assertEquals(DataSyncState.INITIAL, DataSyncState.getDataSyncState(42));
        assertEquals(DataSyncState.INITIAL, DataSyncState.getDataSyncState(-1));
    }
}

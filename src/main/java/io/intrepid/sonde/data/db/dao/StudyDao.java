/*
 * Declares an empty DAO interface with no query methods.
 */
package io.intrepid.sonde.data.db.dao;

public interface StudyDao {
}

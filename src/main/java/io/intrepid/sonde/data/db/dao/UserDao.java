/*
 * Declares operations on a stored UserEntity: fetch, insert, update, delete, and count.
 */
package io.intrepid.sonde.data.db.dao;

import f.b.u;

import io.intrepid.sonde.data.db.entity.UserEntity;

public interface UserDao {
    u<UserEntity> getUser();

    void insertUser(UserEntity user);

    void  updateUser(UserEntity user);

    void deleteUser();

    u<Integer> getUserCount();
}

/*
 * Checks the account store through UserInfoService under Robolectric. It covers saving by name,
 * which user comes back as the last one, saved fields that a later save leaves null, how
 * md5password is derived, the type switch on a phone change, and deletion by type. The first test
 * expects an empty store at its start.
 */
package com.jaltano.bn.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltano.sdk.entity.BnConstant;
import com.jaltano.sdk.entity.SqlDataEntity;
import com.jaltano.sdk.utils.HashUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved accounts: what a login, a phone change and the channel-data move leave behind. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoServiceTest {

    @Before
    public void setUp() {
        // Set before each test, ahead of any call on the service.
        UserInfoService.setContext(RuntimeEnvironment.getApplication());
    }

    private static SqlDataEntity user(String name, String password, String token) {
        // Only name, password and token are set; every other field keeps its default.
        SqlDataEntity entity = new SqlDataEntity();
        entity.username = name;
        entity.password = password;
        entity.token = token;
        return entity;
    }

    @Test
    public void oneRecordPerNameTheLastLoginFirstAndMissingFieldsKept() throws Exception {
        assertNull(UserInfoService.getLastUser());
        UserInfoService.saveUser(user("it's_me", "pw1", "token1"));
        // The sleeps space the saves out in time; each test expects the newest save to come back
        // from getLastUser.
        Thread.sleep(5);
        UserInfoService.saveUser(user("other", "pw2", "token2"));
        assertEquals("other", UserInfoService.getLastUser().username);

        // a phone login brings no password and no token: the saved ones stay
        Thread.sleep(5);
        // A save under an existing name updates that one record, and a null password or token
        // leaves the saved value in place.
        UserInfoService.saveUser(user("it's_me", null, null));
        SqlDataEntity last = UserInfoService.getLastUser();
        assertEquals("it's_me", last.username);
        assertEquals("pw1", last.password);
        assertEquals("token1", last.token);
        // md5password is md5 of the password followed by md5 of the password: for pw1, md5("pw1")
        // is appended to "pw1" and the result is hashed again.
        assertEquals(HashUtils.md5("pw1" + HashUtils.md5("pw1")), last.md5password);

        UserInfoService.updataPhone("it's_me", "13800000000");
        assertEquals(String.valueOf(BnConstant.TYPE_PHONE), UserInfoService.getLastUser().type);
        // A null phone clears the phone and puts the type back to TYPE_USER.
        UserInfoService.updataPhone("it's_me", null);
        assertNull(UserInfoService.getLastUser().phone);
        assertEquals(String.valueOf(BnConstant.TYPE_USER), UserInfoService.getLastUser().type);
    }

    @Test
    public void movedChannelAccountsGetTheirMd5PasswordAndDeleteKeepsOtherTypes() throws Exception {
        // as ChannelDataMoveUtils moves an account: delete the plain record, insert name + password
        UserInfoService.delete("moved", BnConstant.TYPE_USER);
        UserInfoService.insertUser("moved", "pw3");
        // A record with an empty name is inserted too, and it is not the one getLastUser returns
        // below.
        UserInfoService.insertUser("", "no name");
        // updateDBdata fills md5password for the inserted rows.
        UserInfoService.updateDBdata();
        SqlDataEntity moved = UserInfoService.getLastUser();
        assertEquals("moved", moved.username);
        assertEquals(HashUtils.md5("pw3" + HashUtils.md5("pw3")), moved.md5password);

        // moving it again changes the password only, and md5 follows
        UserInfoService.insertUser("moved", "pw4");
        UserInfoService.updateDBdata();
        assertEquals(HashUtils.md5("pw4" + HashUtils.md5("pw4")), UserInfoService.getLastUser().md5password);

        UserInfoService.updataPhone("moved", "13800000001");
        // The record now has TYPE_PHONE, so deleting by TYPE_USER leaves it in place.
        UserInfoService.delete("moved", BnConstant.TYPE_USER);
        assertTrue(UserInfoService.isHaveUser("moved"));
        UserInfoService.delete("moved", BnConstant.TYPE_PHONE);
        assertFalse(UserInfoService.isHaveUser("moved"));
        // With the moved account gone, getLastUser returns null, so the empty-name row is never
        // returned as the last user.
        assertNull(UserInfoService.getLastUser());
    }
}
